/*
 * Turns the "items" array of a schedule reply into ApplyScheduleItemEntity objects. Each one is
 * created fresh and filled by its own fromJson. testCase appends three sample slots instead.
 */
package com.talvetor.yihuantong.server.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyScheduleResponse extends Entity {

    private static final long serialVersionUID = 2071602643799590336L;
    
    private final List<ApplyScheduleItemEntity> items = new ArrayList<ApplyScheduleItemEntity>();

    public List<ApplyScheduleItemEntity> getItems() {
        return items;
    }

    @Override
    public void fromJson(JSONObject object) throws JSONException {
        // Cleared before parsing, so a reused instance holds only the items of the latest reply.
        items.clear();

        JSONArray array = object.getJSONArray("items");
        for (int i = 0, len = array.length(); i < len; ++i) {
            ApplyScheduleItemEntity item = new ApplyScheduleItemEntity();
            JSONObject jsonItem = array.getJSONObject(i);
            item.fromJson(jsonItem);
            items.add(item);
        }
    }
    
    @Override
    public void testCase() {
        // Appends without clearing first, so each call adds three more items. Their order states
        // are 1, 3 and 3.
        items.add(ApplyScheduleItemEntity.create("2013-07-02", "上午", "001", 5, 10, 1));
        items.add(ApplyScheduleItemEntity.create("2013-07-03", "下午", "002", 4, 20, 3));
        items.add(ApplyScheduleItemEntity.create("2013-07-04", "上午", "003", 5, 30, 3));
    }
}
