/*
 * Holds one request's context and the response written back: setRequest checks the incoming JSON
 * and keeps its user and busi ids, and the action methods set er, act and the fields each action
 * needs. Jackson leaves out null properties, skips mapper, request, busi and user, and writes
 * parameter as PARAMETER; er starts at 0, so it is always present. Control values and grids pile
 * up as entries of the obj array, which is created lazily. Action methods share fields such as act
 * and msg, so the last call on an instance decides what is sent.
 */
package com.solmevex.co.ext.sdk;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * kqco接口参数封装定义
 * <p>
 * JsonInclude.Include.NON_NULL 字段为空就不参与序列化
 * <p>
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ParmImpl implements KqcoParm {

    /**
     * Set to -3 by openForm and send, to 1 by openForm_ and by a failing setRequest, and to any
     * code by error.
     */
    private Integer er = 0; //0:无错，非0:有错或特殊状态
    private String msg = null; //提示消息

    /**
     * Array of entries with id and val, one appended per setCtrlVal or getGridData call.
     */
    private ArrayNode obj;
    private Integer act = null; //响应动作标识 3:ALERT,4:CONFIRM,5:OPEN_FORM,7:CALL服务端转接器,11:打开url链接,12:prompt提示

    @JsonIgnore
    private ObjectMapper mapper;

    @JsonIgnore
    private ObjectNode request;

    /**
     * Written under the key PARAMETER; the getter carries the same name, so Jackson treats both as
     * one property.
     */
    @JsonProperty("PARAMETER")
    private Object parameter;

    //功能名称编号
    private Integer code = null;
    //功能名称
    private String name = null;
    //主索引序列
    private String pkey = null;
    //默认索引序列
    private String dkey = null;
    //参数字符串
    private String parm = null;
    //显示尺寸,格式:宽,高
    private String size = null;
    //url
    private String url = null;
    //标题
    private String title = null;
    //宽
    private Integer width = null;
    //高
    private Integer height = null;
    //指令
    private String inst = null;
    //仿真器方法id号
    private Integer task = null;
    //0：无效，1：有效
    private Integer win = null;

    /**
     * busi and user come from setRequest and stay 0 if it fails early; a missing busi leaves user
     * already set.
     */
    @JsonIgnore
    private int busi = 0;

    @JsonIgnore
    private int user = 0;


    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getAct() {
        return act;
    }

    public void setAct(Integer act) {
        this.act = act;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPkey() {
        return pkey;
    }

    public void setPkey(String pkey) {
        this.pkey = pkey;
    }

    public String getDkey() {
        return dkey;
    }

    public void setDkey(String dkey) {
        this.dkey = dkey;
    }

    public String getParm() {
        return parm;
    }

    public void setParm(String parm) {
        this.parm = parm;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public Integer getEr() {
        return er;
    }

    public String getMsg() {
        return msg;
    }

    public String getInst() {
        return inst;
    }

    public void setInst(String inst) {
        this.inst = inst;
    }

    public Integer getTask() {
        return task;
    }

    public void setTask(Integer task) {
        this.task = task;
    }

    public Integer getWin() {
        return win;
    }


    /**
     * Creates the array on first call, so it never returns null; the private getObj(String) shares
     * this lazy creation.
     */
    public ArrayNode getObj() {
        if (null == obj) {
            mapper = new ObjectMapper();
            obj = mapper.createArrayNode();
        }
        return obj;
    }

    public void setObj(ArrayNode obj) {
        this.obj = obj;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setCtrlVal(String ctrlName, String ctrlVal) {
        // Each call appends a new entry, so setting the same control twice yields two entries with
        // the same id instead of replacing the first; the other overloads behave alike.
        ObjectNode node = getObj(ctrlName);
        node.put("id", ctrlName);
        node.put("val", ctrlVal);
    }

    @Override
    public void setCtrlVal(String ctrlName, short ctrlVal) {
        ObjectNode node = getObj(ctrlName);
        node.put("id", ctrlName);
        node.put("val", ctrlVal);
    }

    @Override
    public void setCtrlVal(String ctrlName, int ctrlVal) {
        ObjectNode node = getObj(ctrlName);
        node.put("id", ctrlName);
        node.put("val", ctrlVal);
    }

    @Override
    public void setCtrlVal(String ctrlName, long ctrlVal) {
        ObjectNode node = getObj(ctrlName);
        node.put("id", ctrlName);
        node.put("val", ctrlVal);
    }

    @Override
    public void setCtrlVal(String ctrlName, float ctrlVal) {
        ObjectNode node = getObj(ctrlName);
        node.put("id", ctrlName);
        node.put("val", ctrlVal);

    }

    @Override
    public void setCtrlVal(String ctrlName, double ctrlVal) {
        ObjectNode node = getObj(ctrlName);
        node.put("id", ctrlName);
        node.put("val", ctrlVal);
    }

    @Override
    public void setCtrlVal(String ctrlName, boolean ctrlVal) {
        ObjectNode node = getObj(ctrlName);
        node.put("id", ctrlName);
        node.put("val", ctrlVal);
    }

    /**
     * ctrlName is not read here; callers write the id into the new node themselves.
     */
    private ObjectNode getObj(String ctrlName) {
        if (obj == null) {
            mapper = new ObjectMapper();
            obj = mapper.createArrayNode();
        }
        return obj.addObject();
    }

    @Override
    public GridDataImpl getGridData(String ctrlName) {
        ObjectNode node = getObj(ctrlName);
        node.put("id", ctrlName);
        GridDataImpl gridData = new GridDataImpl();
        // The entry's val is the grid's JSON from getVal, and the grid is returned for the caller
        // to fill.
        node.set("val", gridData.getVal());
        return gridData;
    }

    @Override
    public int setRequest(ObjectNode parameter) {
        // Checks run in the order parameter, user, busi, func; the first missing one sets er to 1
        // with a message and returns 1. E.g. {"user":5} stores user 5, then fails with "busi id is
        // null".
        if (null == parameter) {
            msg = "parameter is null";
            er = 1;
            return er;
        } else {
            JsonNode userNode = parameter.get("user");
            if (userNode == null) {
                msg = "user id is null";
                er = 1;
                return er;
            } else {
                // asInt gives 0 for text that cannot be parsed as a number, so such a user still
                // passes the check.
                this.user = userNode.asInt();
            }

            JsonNode busiNode = parameter.get("busi");
            if (busiNode == null) {
                msg = "busi id is null";
                er = 1;
                return er;
            } else {
                this.busi = busiNode.asInt();
            }

            // func only has to be present; its value is not read here.
            JsonNode func = parameter.get("func");
            if (func == null) {
                msg = "func name is null";
                er = 1;
                return er;
            }
        }
        // request is stored only when all checks pass, so getRequest stays null until a call
        // succeeds.
        this.request = parameter;
        return 0;
    }

    @Override
    public ObjectNode getRequest() {
        return this.request;
    }

    @Override
    public void openForm(int code, String title, String primaryKey, String defaultKey, String parameter, int width, int height) {
        // openForm sets er to -3, while openForm_ sets er to 1 with msg "openForm"; both set act 5
        // and the same form fields.
        this.er = -3;
        this.act = 5;//openForm

        this.code = code;
        this.name = title;
        this.pkey = primaryKey;
        this.dkey = defaultKey;
        this.parm = parameter;
        // size is set only when both sizes are positive, e.g. 800 and 600 give "800,600";
        // otherwise it keeps any earlier value or stays out of the JSON.
        if(width > 0 && height > 0){
            this.size = width + "," + height;
        }
    }

    @Override
    public void openForm_(int code, String title, String primaryKey, String defaultKey, String parameter, int width, int height) {
        this.er = 1;
        this.msg = "openForm";
        this.act = 5;//openForm

        this.code = code;
        this.name = title;
        this.pkey = primaryKey;
        this.dkey = defaultKey;
        this.parm = parameter;
        if(width > 0 && height > 0){
            this.size = width + "," + height;
        }
    }


    @Override
    public void openUrl(String url, String title, int width, int height) {
        // Unlike openForm, width and height go into separate fields and er is left unchanged.
        this.act = 11;
        this.url = url;
        this.title = title;
        if (width > 0 && height > 0) {
            this.width = width;
            this.height = height;
        }
    }

    @Override
    public void prompt(String message) {
        // prompt, alert and confirm all write act and msg, so only the last one called is sent.
        this.act = 12;
        this.msg = message;
    }

    @Override
    public void alert(String message) {
        this.act = 3;
        this.msg = message;
    }

    @Override
    public void confirm(String message) {
        this.act = 4;
        this.msg = message;
    }

    @Override
    public void error(int code, String message) {
        // Sets er and msg but not act, so an act set earlier still goes out with the error.
        this.er = code;
        this.msg = message;
    }

    @Override
    public void send(String instructions, int taskid) {
        // win is set only here, so it appears in the JSON only after send.
        this.er = -3;
        this.act = 7; //请求转接指令
        this.inst = instructions;
        this.task = taskid;
        this.win = 1;
    }

    @Override
    public int getBusi() {
        return busi;
    }

    @Override
    public int getUser() {
        return user;
    }

    @Override
    public void setParameter(Object parameter){
        this.parameter = parameter;
    }

    @JsonProperty("PARAMETER")
    public Object getParameter(){
        return this.parameter;
    }

}
