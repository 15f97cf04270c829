/*
 * Serializes ParmImpl with a plain ObjectMapper and compares exact JSON, so key order and left-out
 * fields are part of what is checked. The cases cover opening a form, sending a task, adding grid
 * rows to the control list and checking the required request fields.
 */
package com.solmevex.co.ext.sdk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.jupiter.api.Test;

class ParmImplTest {

    private final ObjectMapper mapper = new ObjectMapper();

    private String json(KqcoParm parm) throws Exception {
        return mapper.writeValueAsString(parm);
    }

    @Test
    void openFormSetsSizeOnlyWhenBothArePositive() throws Exception {
        ParmImpl parm = new ParmImpl();
        // Width 800 and height 600, both positive, give act 5 and size "800,600". er stays -3, as
        // in the send case, where no control or error was set.
        parm.openForm(12, "Form", "p1", "d1", "a=1", 800, 600);
        assertEquals("{\"er\":-3,\"obj\":[],\"act\":5,\"code\":12,\"name\":\"Form\",\"pkey\":\"p1\",\"dkey\":\"d1\","
                + "\"parm\":\"a=1\",\"size\":\"800,600\"}", json(parm));

        parm = new ParmImpl();
        // A zero width leaves size out of the JSON entirely: get returns null only for an absent
        // key, not for an explicit null.
        parm.openForm(12, "Form", "p1", "d1", "a=1", 0, 600);
        assertNull(mapper.readTree(json(parm)).get("size"));

        parm = new ParmImpl();
        // Builds the same form fields but marks the result as an error, with er 1 and msg
        // openForm.
        parm.openForm_(12, "Form", "p1", "d1", "a=1", 800, 600);
        assertEquals("{\"er\":1,\"msg\":\"openForm\",\"obj\":[],\"act\":5,\"code\":12,\"name\":\"Form\",\"pkey\":\"p1\","
                + "\"dkey\":\"d1\",\"parm\":\"a=1\",\"size\":\"800,600\"}", json(parm));
    }

    @Test
    void sendAndParameter() throws Exception {
        ParmImpl parm = new ParmImpl();
        parm.send("doTask", 9);
        parm.setParameter("x");
        // send gives act 7 with inst, task and win 1, and setParameter adds the upper-case key
        // PARAMETER.
        assertEquals("{\"er\":-3,\"obj\":[],\"act\":7,\"inst\":\"doTask\",\"task\":9,\"win\":1,\"PARAMETER\":\"x\"}", json(parm));
    }

    @Test
    void gridRowsAppearInObj() throws Exception {
        ParmImpl parm = new ParmImpl();
        parm.setCtrlVal("name", "Li");
        // The grid joins obj when it is requested, after the name control. Rows added later still
        // appear because they are written into that same node, and the control list makes er 0.
        KqcoGridData grid = parm.getGridData("grid");
        KqcoGridRowData row = grid.addRow();
        row.addVal("a");
        row.addVal("b");
        grid.addRow().addVal("c");
        assertEquals("{\"er\":0,\"obj\":[{\"id\":\"name\",\"val\":\"Li\"},{\"id\":\"grid\",\"val\":{\"dt\":[[\"a\",\"b\"],[\"c\"]]}}]}",
                json(parm));
    }

    @Test
    void setRequestNeedsUserBusiAndFunc() throws Exception {
        ParmImpl parm = new ParmImpl();
        // A missing user returns 1, sets er 1 with "user id is null" and keeps no request.
        assertEquals(1, parm.setRequest((ObjectNode) mapper.readTree("{\"busi\":2,\"func\":\"f\"}")));
        assertEquals("{\"er\":1,\"msg\":\"user id is null\",\"obj\":[]}", json(parm));
        assertNull(parm.getRequest());

        parm = new ParmImpl();
        // A missing func fails the same way, with "func name is null".
        assertEquals(1, parm.setRequest((ObjectNode) mapper.readTree("{\"user\":1,\"busi\":2}")));
        assertEquals("func name is null", parm.getMsg());
        assertNull(parm.getRequest());

        parm = new ParmImpl();
        // A user given as the string "7" is read as the number 7, and a request equal to the one
        // passed in is kept.
        ObjectNode request = (ObjectNode) mapper.readTree("{\"user\":\"7\",\"busi\":2,\"func\":\"f\"}");
        assertEquals(0, parm.setRequest(request));
        assertEquals(7, parm.getUser());
        assertEquals(request, parm.getRequest());
    }
}
