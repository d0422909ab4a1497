/*
 * Request with no parameters: toJson always yields a new empty JSON object, and fromJson does
 * nothing with its argument.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONObject;

public class CheckStopDiagnoseRequest extends Entity {

    private static final long serialVersionUID = 1L;

    public static CheckStopDiagnoseRequest create() {
        CheckStopDiagnoseRequest reqEntity = new CheckStopDiagnoseRequest();
        
        return reqEntity;
    }
    
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        return json;
    }

    @Override
    public void fromJson(JSONObject object) {
        
    }

}
