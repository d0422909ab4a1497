/*
 * Reads the integer "flag" and the string "message" from an add-disease reply into public fields.
 * Both keys are required, and a missing one makes fromJson throw JSONException.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseAddResponse extends Entity {

    private static final long serialVersionUID = 1L;
    
    public int flag;
    public String message;

    @Override
    public void fromJson(JSONObject object) throws JSONException {
        flag = object.getInt("flag");
        message = object.getString("message");
    }
    
}
