/*
 * Collects the doctor's diseases from the "items" array of a reply, turning each element into a
 * DiseaseItem through DiseaseItem.parse.
 */
package com.talvetor.yihuantong.server.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorDiseaseResponse extends Entity {

    private static final long serialVersionUID = -5191924669668898425L;
    
    private final List<DiseaseItem> items = new ArrayList<DiseaseItem>();
    
    @Override
    public void fromJson(JSONObject object) throws JSONException {
        // The list is not cleared first, so each call appends to whatever earlier parses added.
        JSONArray array = object.getJSONArray("items");
        for (int i = 0, len = array.length(); i < len; ++i) {
            items.add(DiseaseItem.parse(array.getJSONObject(i)));
        }
    }

    public List<DiseaseItem> getItems() {
        return items;
    }
}
