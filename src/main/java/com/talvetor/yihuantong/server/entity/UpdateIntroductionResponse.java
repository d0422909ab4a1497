/*
 * Reads a required flag and message from the reply into public fields.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateIntroductionResponse extends Entity {

    private static final long serialVersionUID = 1L;

    public int flag;
    public String message;

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        flag = json.getInt("flag");
        message = json.getString("message");
    }

}
