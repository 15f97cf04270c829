package com.solmevex.co.ext.sdk;

import com.fasterxml.jackson.databind.node.ArrayNode;

public class GridRowDataImpl implements KqcoGridRowData {
    private ArrayNode row;

    /**
     * row is a node inside the list's "dt", so cells added later appear in the list.
     */
    public void setRow(ArrayNode row) {
        this.row = row;
    }

    @Override
    public void addVal(String val) {
        row.add(val);
    }
}
