package com.talvetor.yihuantong.server.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LetterOfThanksResponse extends Entity {

    private static final long serialVersionUID = 1L;
    public int pageNo;
    public int pageSize;
    public int pageCount;
    public int recordCount;
    public final List<LetterOfThanksResponse$Item> items = new ArrayList<LetterOfThanksResponse$Item>();

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        pageNo = json.getInt("pageNo");
        pageSize = json.getInt("pageSize");
        pageCount = json.getInt("pageCount");
        recordCount = json.getInt("recordCount");

        JSONArray itemArray = json.getJSONArray("items");
        for (int i = 0; i < itemArray.length(); i++) {
            items.add(LetterOfThanksResponse$Item.parse(itemArray.getJSONObject(i)));
        }
    }

    @Override
    public void testCase() {
        pageNo = 1;
        pageSize = 8;
        pageCount = 2;
        recordCount = 16;
        for (int i = 0; i < pageSize; i++) {
            items.add(LetterOfThanksResponse$Item.create("张三", "虚了", 30, 1, "最近体虚，吃了王医生开的大力神偏方后，腿也不疼了，腰也不酸了，一下就能上三楼也不喘了。妈妈再也不用担心我的学习。"));
        }
    }
}
