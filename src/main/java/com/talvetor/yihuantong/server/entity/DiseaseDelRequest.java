/*
 * Request carrying a single disease id. create stores the id, and toJson writes it under
 * "diseaseId". fromJson has no effect.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseDelRequest extends Entity {

    private static final long serialVersionUID = 1L;
    
    private String diseaseId;
    
    public static DiseaseDelRequest create(String id) {
        DiseaseDelRequest reqEntity = new DiseaseDelRequest();
        
        reqEntity.diseaseId = id;
        
        return reqEntity;
    }
    
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // With a null id, org.json's put drops the key, and the resulting object is empty.
        json.put("diseaseId", diseaseId);
        return json;
    }

    @Override
    public void fromJson(JSONObject object) {
        
    }

}
