/*
 * Query for disease name hints. create stores the search text and a result limit, and toJson sends
 * them under "q" and "limit". fromJson ignores its input.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseHintRequest extends Entity {

    private static final long serialVersionUID = -3992564653922421274L;
    
    private String query;
    private int limit;
    
    public static DiseaseHintRequest create(String query, int limit) {
        DiseaseHintRequest reqEntity = new DiseaseHintRequest();
        
        reqEntity.limit = limit;
        reqEntity.query = query;
        
        return reqEntity;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // The JSON key is "q", not the field name. A null query removes the key entirely, because
        // org.json's put drops null values.
        json.put("q", query);
        json.put("limit", limit);
        
        return json;
    }

    @Override
    public void fromJson(JSONObject object) {
        
    }

    
}
