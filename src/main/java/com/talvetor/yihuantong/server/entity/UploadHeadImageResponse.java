/*
 * Reads a required boolean hasError and a message. Unlike the flag-based replies, the outcome here
 * is signalled by hasError, and getBoolean throws unless the value is a boolean or the string
 * "true" or "false".
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadHeadImageResponse extends Entity {

    private static final long serialVersionUID = 1L;
    
    public boolean hasError;
    public String message;

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        hasError = json.getBoolean("hasError");
        message = json.getString("message");
    }

}
