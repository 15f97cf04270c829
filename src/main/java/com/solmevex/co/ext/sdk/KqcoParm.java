/*
 * Contract for a kqco request and response parameter object: setRequest checks and stores an
 * incoming JSON request, the getters expose its busi and user ids, and the other methods record
 * control values, grids or a client action to be returned. ParmImpl implements it; its setRequest
 * returns 0 on success and 1 when a required key is missing.
 */
package com.solmevex.co.ext.sdk;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * kqco接口参数封装定义，ParmImpl为实现类
 */
public interface KqcoParm {
    public int setRequest(ObjectNode request);
    public ObjectNode getRequest();

    public int getBusi();
    public int getUser();

    public void setCtrlVal(String ctrlName, String ctrlVal);
    public void setCtrlVal(String ctrlName, short ctrlVal);
    public void setCtrlVal(String ctrlName, int ctrlVal);
    public void setCtrlVal(String ctrlName, long ctrlVal);
    public void setCtrlVal(String ctrlName, float ctrlVal);
    public void setCtrlVal(String ctrlName, double ctrlVal);
    public void setCtrlVal(String ctrlName, boolean ctrlVal);
    public KqcoGridData getGridData(String ctrlName);

    public void openForm(int code, String title, String primaryKey, String defaultKey, String parameter, int width, int height);
    /**
     * Takes the same arguments as openForm; in ParmImpl it sets er to 1 and msg to "openForm"
     * instead of er -3.
     */
    public void openForm_(int code, String title, String primaryKey, String defaultKey, String parameter, int width, int height);
    public void openUrl(String url, String title, int width, int height);
    public void prompt(String message);
    public void alert(String message);
    public void confirm(String message);
    public void error(int code, String message);
    public void setParameter(Object parameter);
    public void send(String instructions, int taskid);
}
