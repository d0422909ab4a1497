/*
 * Reads the one required boolean "open" into a public field. getBoolean throws JSONException if
 * the key is missing or cannot be read as a boolean.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckStopDiagnoseResponse extends Entity {

    private static final long serialVersionUID = 1L;
    
    public boolean open;

    @Override
    public void fromJson(JSONObject object) throws JSONException {
        open = object.getBoolean("open");
    }
    
}
