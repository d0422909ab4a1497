/*
 * Parses a flag, a message, and a push user name and password from the reply, and all four keys
 * are required. testCase fills only the two push fields, so flag stays 0 and message stays null.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class PushInformationResponse extends Entity {

    private static final long serialVersionUID = 1L;
    public int flag;
    public String message;
    public String pushUserName;
    public String pushPassword;

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        flag = json.getInt("flag");
        message = json.getString("message");
        pushUserName = json.getString("pushUserName");
        pushPassword = json.getString("pushPassword");
    }

    @Override
    public void testCase() {
        pushUserName = "12233-223344-233444";
        pushPassword = "12233-223344-233444";
    }
}
