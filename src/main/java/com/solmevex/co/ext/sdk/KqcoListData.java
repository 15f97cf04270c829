/*
 * List data contract whose one operation appends a row and returns it.
 */
package com.solmevex.co.ext.sdk;

public interface KqcoListData {
    public KqcoGridRowData addRow();
}
