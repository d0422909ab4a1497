package com.talvetor.yihuantong.server.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StopDiagnoseHistoryResponse extends Entity {

    private static final long serialVersionUID = 1L;
    public int pageNo;
    public int pageSize;
    public int pageCount;
    public int recordCount;
    public final List<StopDiagnoseHistoryResponse$Item> items = new ArrayList<StopDiagnoseHistoryResponse$Item>();

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        pageNo = json.getInt("pageNo");
        pageSize = json.getInt("pageSize");
        pageCount = json.getInt("pageCount");
        recordCount = json.getInt("recordCount");

        JSONArray itemArray = json.getJSONArray("items");
        for(int i =0; i < itemArray.length(); i++) {
            items.add(StopDiagnoseHistoryResponse$Item.parse(itemArray.getJSONObject(i)));
        }

    }

    @Override
    public void testCase() {
        pageNo = 1;
        pageSize = 8;
        pageCount = 2;
        recordCount = 16;
        for (int i = 0; i < pageSize / 2; i++) {
            items.add(StopDiagnoseHistoryResponse$Item.create("2013-08-23", "2013-08-23", "开会",
                            "妈妈再也不用担心我的学习。" , 1));
            items.add(StopDiagnoseHistoryResponse$Item.create("2013-08-23", "2013-08-23", "调休",
                            "腰不酸，腿不痛。" , 2));
        }

    }

}
