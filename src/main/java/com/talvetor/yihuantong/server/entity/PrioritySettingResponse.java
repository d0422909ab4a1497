/*
 * Parses a required flag and message into private fields that are read through getters. testCase
 * sets flag 0 and a fixed message as sample data.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class PrioritySettingResponse extends Entity {

    private static final long serialVersionUID = 2071602643799590336L;

    private int flag;

    private String message;

    public int getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        flag = json.getInt("flag");
        message = json.getString("message");
    }

    @Override
    public void testCase() {
        flag = 0;
        message = "操作正确";
    }
}
