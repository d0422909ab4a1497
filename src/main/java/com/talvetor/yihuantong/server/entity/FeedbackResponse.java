/*
 * Holds the reply to a feedback submission. fromJson reads the required "flag" integer and
 * "message" string, throwing JSONException if either is missing. testCase sets flag to 0 with a
 * sample message.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackResponse extends Entity {

    private static final long serialVersionUID = 2071602643799590336L;
    
    private int flag; //   返回描述 0 成功
    private String message; //返回信息描述
    public int getFlag() {
        return flag;
    }
    public String getMessage() {
        return message;
    }
    @Override
    public void fromJson(JSONObject object) throws JSONException {
        flag = object.getInt("flag");
        message = object.getString("message");
    }
    
    @Override
    public void testCase() {
        flag = 0;
        message = "操作正确";
    }
}
