package com.solmevex.co.ext.sdk;

/**
 * 表格控件数据，值与列表数据同为 {"dt":[[...],...]}
 */
public interface KqcoGridData extends KqcoListData {
}
