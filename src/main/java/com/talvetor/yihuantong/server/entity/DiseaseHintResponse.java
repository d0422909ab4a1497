/*
 * Collects disease hints from the "items" array of a reply, parsing each element with
 * DiseaseItem.parse. testCase appends six fixed sample items.
 */
package com.talvetor.yihuantong.server.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseHintResponse extends Entity {

    private static final long serialVersionUID = -5191924669668898425L;
    
    private final List<DiseaseItem> items = new ArrayList<DiseaseItem>();
    
    @Override
    public void fromJson(JSONObject object) throws JSONException {
        JSONArray array = object.getJSONArray("items");
        for (int i = 0, len = array.length(); i < len; ++i) {
            items.add(DiseaseItem.parse(array.getJSONObject(i)));
        }
    }

    public List<DiseaseItem> getItems() {
        return items;
    }

    @Override
    public void testCase() {
        items.add(DiseaseItem.create("01", "头晕"));
        items.add(DiseaseItem.create("02", "头热"));
        items.add(DiseaseItem.create("03", "妈妈再也不用担心我的学习了。"));
        items.add(DiseaseItem.create("04", "心疼"));
        items.add(DiseaseItem.create("05", "头晕"));
        items.add(DiseaseItem.create("06", "头晕"));
    }
}
