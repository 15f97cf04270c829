/*
 * Creates list data whose JSON structure is initialized before it is returned.
 */
package com.solmevex.co.ext.sdk;

public class KqList {
    public ListDataImpl getListData() {
        ListDataImpl listData = new ListDataImpl();
        // 初始化格式
        listData.getVal();
        return listData;
    }
}
