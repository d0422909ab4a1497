/*
 * Holds the server's login reply (a flag, a message and an authentication value), which is exposed
 * only through getters. The fields are filled either by fromJson or by the fixed sample in
 * testCase.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends Entity {

    private static final long serialVersionUID = -2471773301191405371L;

    private int flag;

    private String message;

    private String authentication;

    public int getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public String getAuthentication() {
        return authentication;
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        flag = jsonObject.getInt("flag");
        message = jsonObject.getString("message");
        // flag and message must be present, but a missing authentication becomes the empty string
        // instead of an exception, so callers check for "" rather than null.
        authentication = jsonObject.optString("authentication", "");
    }

    @Override
    public String toString() {
        return String.format("flag = %d, message = %s, authentication = %s", flag, message,
                        authentication);
    }

    @Override
    public void testCase() {
        flag = 0;
        message = "操作正确";
        authentication = "adfg-asd-ewe-as4df";
    }
}
