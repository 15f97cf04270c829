/*
 * Passes FlowUtil.getXml a JSON tree with data and tach nodes, then checks the XML text it builds
 * and the comma-joined user names it collects.
 */
package com.solmevex.co.ext.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

class FlowUtilTest {

    private final ObjectMapper mapper = new ObjectMapper();

    private static final String USER_GROUP = "{\"id\":\"G1\",\"children\":[{\"id\":\"u1\",\"text\":\"Ann\"}]}";

    @Test
    void oneUserGroupWithRoleGroups() throws Exception {
        FlowUtil flow = new FlowUtil();
        String xml = flow.getXml(mapper.readTree("{\"data\":\"a&b\",\"tach\":[{\"id\":\"T1\",\"_link\":\"L1\",\"children\":["
                + USER_GROUP + ",{\"id\":\"R1\",\"roleSend\":1,\"children\":[{\"id\":\"u2\",\"text\":\"Bob\"},{\"id\":\"u1\",\"text\":\"Ann\"}]}]}]}"));
        // The data value becomes the form id with & escaped. Each child group becomes a nested obj
        // and each user a self-closing obj, in input order.
        assertEquals("<form id=\"a&amp;b\" value=\"\" msg=\"\"> <obj id=\"T1\" name=\"\" _link=\"L1\"  >"
                + "<obj id=\"G1\" > <obj id=\"u1\" value=\"\"/></obj>"
                + "<obj id=\"R1\" > <obj id=\"u2\" value=\"\"/> <obj id=\"u1\" value=\"\"/></obj>"
                + "</obj></form>", xml);
        // Ann appears twice in the input but only once in the names, which follow first-seen
        // order.
        assertEquals("Ann,Bob", flow.getUser());
    }

    @Test
    void twoUserGroupsGiveNoXml() throws Exception {
        FlowUtil flow = new FlowUtil();
        String xml = flow.getXml(mapper.readTree("{\"data\":\"D\",\"tach\":[{\"id\":\"T1\",\"_link\":\"L1\",\"children\":["
                + USER_GROUP + ",{\"id\":\"G2\",\"children\":[{\"id\":\"u2\",\"text\":\"Bob\"}]}]}]}"));
        // Two groups, neither marked roleSend, make getXml return empty text and collect no users.
        assertEquals("", xml);
        assertEquals("", flow.getUser());
    }
}
