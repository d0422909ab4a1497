/*
 * Holds one page of apply records parsed from a reply. fromJson reads the four paging integers,
 * then rebuilds the item list from the "items" array. Each element of that array is passed to
 * ApplyItemEntity.fromJson. The list is final and cleared before it is refilled, so parsing again
 * on one instance replaces the items instead of appending to them. testCase fills the same fields
 * with fixed sample data so the class can be used without a reply.
 */
package com.talvetor.yihuantong.server.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyResponse extends Entity {

    private static final long serialVersionUID = 2071602643799590336L;
    private int pageNo;
    private int pageSize;

    private int pageCount;
    private int recordCount;
    
    /**
     * Final and returned directly by getItems, so a caller holding the list sees every later
     * fromJson or testCase update in the same object.
     */
    private final List<ApplyItemEntity> items = new ArrayList<ApplyItemEntity>();

    public int getPageCount() {
        return pageCount;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public List<ApplyItemEntity> getItems() {
        return items;
    }

    @Override
    public void fromJson(JSONObject object) throws JSONException {
        pageNo = object.getInt("pageNo");
        pageSize = object.getInt("pageSize");
        pageCount = object.getInt("pageCount");
        recordCount = object.getInt("recordCount");
        // Cleared only after all four integers have been read, so a JSONException on any of them
        // leaves the earlier items in place.
        items.clear();

        JSONArray array = object.getJSONArray("items");
        // The length is read once. An empty array leaves the list empty. If an element is not an
        // object, getJSONObject throws and the items added before it stay in the list.
        for (int i = 0, len = array.length(); i < len; ++i) {
            ApplyItemEntity item = new ApplyItemEntity();
            JSONObject jsonItem = array.getJSONObject(i);
            item.fromJson(jsonItem);
            items.add(item);
        }
    }
    
    @Override
    public void testCase() {
        pageNo = 1;
        pageSize = 8;
        pageCount = 2;
        recordCount = 18;
        // Cleared first, so calling testCase more than once still leaves exactly eight items.
        items.clear();
        items.add(ApplyItemEntity.create("001", "张三", 1, 20, "初诊", "蛋疼", "蛋疼", "2013-07-02 13:36:18" ,3, 1, 2, 3));
        items.add(ApplyItemEntity.create("002", "李四", 2, 20, "初诊", "蛋疼", "蛋疼", "2013-07-02 13:36:18" ,2, 4, 5));
        items.add(ApplyItemEntity.create("001", "张三", 1, 20, "初诊", "蛋疼", "蛋疼", "2013-07-02 13:36:18" ,1, 1, 2, 3));
        items.add(ApplyItemEntity.create("002", "李四", 2, 20, "初诊", "蛋疼", "蛋疼", "2013-07-02 13:36:18" ,0, 1, 2, 3));
        items.add(ApplyItemEntity.create("001", "张三", 1, 20, "初诊", "蛋疼", "蛋疼", "2013-07-02 13:36:18" ,0, 1, 2, 3));
        items.add(ApplyItemEntity.create("002", "李四", 2, 20, "初诊", "蛋疼", "蛋疼", "2013-07-02 13:36:18" ,1, 1, 2, 3));
        items.add(ApplyItemEntity.create("001", "张三", 1, 20, "初诊", "蛋疼", "蛋疼", "2013-07-02 13:36:18" ,2, 1, 2, 3));
        items.add(ApplyItemEntity.create("002", "李四", 2, 20, "初诊", "蛋疼", "蛋疼", "2013-07-02 13:36:18" ,3, 1, 2, 3));
    }
}
