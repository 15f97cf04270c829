/*
 * Builds a JSON object whose "dt" array holds one nested array per row, and renders it as plain
 * JSON, as "*" plus its Base64 form, or wrapped in a one-element array.
 */
package com.solmevex.co.ext.sdk;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

public class ListDataImpl implements KqcoListData {
    private ObjectNode val;
    private ArrayNode dt;

    public ObjectNode getVal() {
        if(null == val) {
            val = JsonNodeFactory.instance.objectNode();
            dt = val.withArray("dt");
        }
        return val;
    }

    @Override    
    public KqcoGridRowData addRow() {
        // dt is created only by getVal, so calling addRow first throws NullPointerException; each
        // row is a new array appended to dt.
        ArrayNode row = dt.addArray();
        GridRowDataImpl gridRow = new GridRowDataImpl();
        gridRow.setRow(row);
        return gridRow;
    }

    public String getStr() {
        ObjectMapper objectMapper = new ObjectMapper();
        String str = "";
        try {
            str = objectMapper.writeValueAsString(val);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return str;
    }

    public String getBase64Str(){
        String base64str = "";
        try {
            base64str = Base64.getEncoder().encodeToString(getStr().getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // For example {"dt":[]} becomes *eyJkdCI6W119; the "*" is added even when encoding fails
        // and leaves the string empty.
        return "*" + base64str;
    }

    public String getArryStr() {
        ObjectMapper objectMapper = new ObjectMapper();
        ArrayNode arrayNode = objectMapper.createArrayNode();
        // Wraps val in a single-element array, e.g. {"dt":[]} becomes [{"dt":[]}].
        arrayNode.add(val);
        try {
            return objectMapper.writeValueAsString(arrayNode);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
