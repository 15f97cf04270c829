/*
 * Builds a two-row list through the row interface and checks three string forms of the same data:
 * plain JSON, an asterisk followed by Base64 of its UTF-8 bytes, and the JSON wrapped in an array.
 */
package com.solmevex.co.ext.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.Test;

class KqListTest {

    @Test
    void rowsOfCells() {
        ListDataImpl list = new KqList().getListData();
        KqcoGridRowData row = list.addRow();
        row.addVal("1");
        // A non-ASCII cell makes the Base64 check depend on UTF-8 encoding.
        row.addVal("张三");
        list.addRow().addVal("2");

        String str = "{\"dt\":[[\"1\",\"张三\"],[\"2\"]]}";
        assertEquals(str, list.getStr());
        assertEquals("*" + Base64.getEncoder().encodeToString(str.getBytes(StandardCharsets.UTF_8)), list.getBase64Str());
        assertEquals("[" + str + "]", list.getArryStr());
    }
}
