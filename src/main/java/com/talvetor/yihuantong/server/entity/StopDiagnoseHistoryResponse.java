/*
 * Parses one page of history entries. fromJson reads four required paging counters and then turns
 * each object in "items" into an Item through Item.parse. Every Item field is required, so a
 * missing key in any entry throws and stops the parse, and the entries before it stay appended.
 * The items list is final and never cleared, so repeated fromJson or testCase calls accumulate
 * entries.
 */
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
    public final List<Item> items = new ArrayList<Item>();

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        pageNo = json.getInt("pageNo");
        pageSize = json.getInt("pageSize");
        pageCount = json.getInt("pageCount");
        recordCount = json.getInt("recordCount");

        JSONArray itemArray = json.getJSONArray("items");
        for(int i =0; i < itemArray.length(); i++) {
            items.add(Item.parse(itemArray.getJSONObject(i)));
        }

    }

    @Override
    public void testCase() {
        pageNo = 1;
        pageSize = 8;
        pageCount = 2;
        recordCount = 16;
        // pageSize / 2 gives 4 passes, each adding two entries with status 1 and status 2, for 8
        // items in total to match pageSize.
        for (int i = 0; i < pageSize / 2; i++) {
            items.add(Item.create("2013-08-23", "2013-08-23", "开会",
                            "妈妈再也不用担心我的学习。" , 1));
            items.add(Item.create("2013-08-23", "2013-08-23", "调休",
                            "腰不酸，腿不痛。" , 2));
        }

    }

	/**
	 * One history entry: a start and end date, each with a section number, plus a reason, a demo
	 * text and an integer status. All seven keys must be present in the JSON.
	 */
	public static class Item extends Entity {

	    private static final long serialVersionUID = 1L;
	    public String startDate;
	    public int startSection;
	    public String endDate;
	    public int endSection;
	    public String reason;
	    public String demo;
	    public int status;

	    public static Item parse(JSONObject jsonObject) throws JSONException {
	        Item item = new Item();
	        item.fromJson(jsonObject);
	        return item;
	    }

	    @Override
	    public void fromJson(JSONObject json) throws JSONException {
	        startDate = json.getString("startDate");
	        startSection = json.getInt("startSection");
	        endDate = json.getString("endDate");
	        endSection = json.getInt("endSection");
	        reason = json.getString("reason");
	        demo = json.getString("demo");
	        status = json.getInt("status");
	    }

	    /**
	     * Sample builder: the caller supplies the dates, reason, demo and status, and startSection
	     * is always 1 and endSection always 2.
	     */
	    public static Item create(String startDate, String endDate, String reason,
	                    String demo, int status) {
	        Item item = new Item();
	        item.startDate = startDate;
	        item.startSection = 1;
	        item.endDate = endDate;
	        item.endSection = 2;
	        item.reason = reason;
	        item.demo = demo;
	        item.status = status;
	        return item;
	    }
	}
}
