/*
 * Turns a JSON flow description into an XML form string and records the names of the users it
 * writes. getXml reads the first element of the tach array, sorts its children into the user and
 * role maps, then assembleXml renders them; getUser afterwards returns the collected names. The
 * maps and name list live on the instance and are never cleared, so repeated getXml calls on one
 * instance build on earlier entries.
 */
package com.solmevex.co.ext.utils;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowUtil
{
    /**
     * Child id to its users array, for children whose roleSend is not 1; assembleXml accepts at
     * most one such entry.
     */
    final Map<String, JsonNode> userMap = new HashMap<String,JsonNode>();
    /**
     * Child id to its users array, for children with roleSend equal to 1; each entry is rendered
     * as its own group.
     */
    final Map<String, JsonNode> roleMap = new HashMap<String, JsonNode>();
    /**
     * Distinct user names in first-seen order, filled while user elements are appended and read by
     * getUser.
     */
    List<String> userList = new ArrayList<>();
    /**
     * Expects data, a non-empty tach array and an id under its first element; if any of these is
     * absent, a chained get returns null and the next call throws NullPointerException.
     */
    public String getXml(JsonNode parNode)
    {
        String data=parNode.get("data").asText();
        JsonNode tachNode=parNode.get("tach").get(0);
        String tachId =tachNode.get("id").asText();
        String _link =tachNode.get("_link").asText();
        JsonNode childrenNode=tachNode.get("children");
        parseChildrenNode(childrenNode);
        return assembleXml(data, tachId, _link);
    }

    /**
     * 拼接xml流程信息
     */
    private String assembleXml(String data, String tachId, String _link) {
        // Only zero or one plain user group can be sent; with two or more the method skips
        // building and returns the empty string.
        if (this.userMap.size() <= 1) {
            boolean sendFlag = true;
            StringBuilder sb = new StringBuilder();
            sb.append("<form id=\"" + escapeXml(data) + "\" value=\"\" msg=\"\">");
            sb.append(" <obj id=\"" + escapeXml(tachId) + "\" name=\"\" _link=\"" + escapeXml(_link) + "\"  >");
            JsonNode usersNode;
            // A single user group must hold exactly one user, so group A with users u1 and u2 sets
            // sendFlag false and yields an empty string; role groups are written only after that
            // one user.
            if (this.userMap.size() == 1) {
                for (String key : this.userMap.keySet()) {
                    usersNode = this.userMap.get(key);
                    if (usersNode.size() == 1) {
                        appendUser(sb, key, usersNode);
                        appendRole(sb, this.roleMap);
                    } else {
                        sendFlag = false;
                    }
                }
            } else if (this.userMap.size() == 0 && this.roleMap.size() > 0) {

                // With no user groups, the role groups alone are sent.
                appendRole(sb, this.roleMap);
            } else {
                // No user groups and no role groups leaves nothing to send.
                sendFlag = false;
            }
            sb.append("</obj>");
            sb.append("</form>");
            if (sendFlag) {
                return sb.toString();
            }
        }
        return "";
    }

    /**
     * 解析儿子节点
     */
    private void parseChildrenNode(JsonNode childrenNode) {
        // A non-array children value adds nothing to either map.
        if (childrenNode.isArray()) {
            int count = childrenNode.size();

            for (int i = 0; i < count; i++) {
                JsonNode valNode = childrenNode.get(i);
                int roleSend = valNode.has("roleSend") ? valNode.get("roleSend").asInt() : 0;//roleSend的值判断是否是角色
                String roleId = valNode.get("id").asText();
                //这是人的节点
                JsonNode usersNode = valNode.get("children");
                // Children with an empty or absent users array are dropped, and a repeated id
                // replaces the earlier users array in its map.
                if (roleSend == 1) {
                    if (usersNode != null && usersNode.size() > 0) {
                        this.roleMap.put(roleId, usersNode);
                    }
                } else {
                    if (usersNode != null && usersNode.size() > 0) {
                        this.userMap.put(roleId, usersNode);
                    }
                }
            }
        }
    }

    /**
     * 遍历角色，一个角色可以对应多个人员
     */
    private void appendRole(StringBuilder sb, Map<String, JsonNode> roleMap) {
        if (roleMap.size() > 0) {
            // HashMap iteration has no fixed order, so role groups may appear in any order in the
            // XML.
            for (String key : roleMap.keySet()) {
                JsonNode usersNode = roleMap.get(key);
                if (usersNode.size() > 0) {
                    appendUser(sb, key, usersNode);
                }
            }
        }
    }

    /**
     * 遍历人员
     */
    private void appendUser(StringBuilder sb, String key, JsonNode userNode) {
        int size=userNode.size();
        if (size>0)
        {
            // Each group becomes an obj element holding one empty-valued obj per user id.
            sb.append("<obj id=\"" + escapeXml(key) + "\" >");

            for (int i = 0; i < size; i++) {
                String userId = userNode.get(i).get("id").asText();
                sb.append(" <obj id=\"" + escapeXml(userId) + "\" value=\"\"/>");
                String userName = userNode.get(i).get("text").asText();
                // Names come from the text field and are collected as each id is written.
                collectUser( userName);
            }

            sb.append("</obj>");
        }

    }


    /**
     * 转义xml属性值
     */
    private static String escapeXml(String value) {
        // Escapes all five XML special characters, so a"b&c becomes a&quot;b&amp;c.
        if (value == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * 收集人员信息
     */
    private void collectUser(String userName)
    {
        // The linear contains check keeps each name once, so a user found in two groups is listed
        // once.
        if (!userList.contains(userName))
        {
            userList.add(userName);
        }
    }

    /**
     * 获取人员信息
     */
    public String getUser()
    {
        // Names are joined with commas, so a and b give a,b; the result is empty when no names
        // were collected.
        if (userList.size()>0)
        {
            return String.join(",", userList);
        }
        return "";
    }
}
