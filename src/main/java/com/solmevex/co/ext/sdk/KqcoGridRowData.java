package com.solmevex.co.ext.sdk;

/**
 * 列表或表格的一行，KqcoListData.addRow 返回
 */
public interface KqcoGridRowData {
    /**
     * Appends one cell to the row.
     */
    public void addVal(String val);
}
