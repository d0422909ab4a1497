/*
 * Holds a pair of disease id and name. parse builds an instance from JSON by creating it and
 * running fromJson on it; create builds one directly from values.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseItem extends Entity {

    private static final long serialVersionUID = -6863523426383605900L;
    
    public String diseaseId;
    public String diseaseName;
    
    public static DiseaseItem parse(JSONObject json) throws JSONException {
        DiseaseItem item = new DiseaseItem();
        item.fromJson(json);
        return item;
    }
    
    @Override
    public void fromJson(JSONObject object) throws JSONException {
        // Both keys are required, and getString throws JSONException if one is missing. When this
        // is reached through parse, the exception escapes before the half-filled item is returned.
        diseaseId = object.getString("diseaseId");
        diseaseName = object.getString("diseaseName");
    }

    public static DiseaseItem create(String diseaseId, String diseaseName) {
        DiseaseItem item = new DiseaseItem();
        item.diseaseId = diseaseId;
        item.diseaseName = diseaseName;
        return item;
    }
}
