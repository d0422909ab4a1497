/*
 * Request with no parameters: toJson always returns a new empty JSON object, and fromJson does
 * nothing.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONObject;

public class DoctorDiseaseRequest extends Entity {

    private static final long serialVersionUID = -3992564653922421274L;
    
    public static DoctorDiseaseRequest create() {
        DoctorDiseaseRequest reqEntity = new DoctorDiseaseRequest();
        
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
