/*
 * Reads one page of list items from a JSON reply into public fields, or fills itself with fixed
 * sample data instead. fromJson reads the paging counters and then passes each object in the
 * "items" array to Item.parse, which uses Comment.parse for the nested comment objects. The items
 * list is final and is never cleared, so each fromJson or testCase call appends to whatever
 * earlier calls left in it.
 */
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
    public final List<Item> items = new ArrayList<Item>();

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        // getInt throws JSONException when a key is missing or can't be turned into a number, so a
        // bad paging field stops the parse before items is touched.
        pageNo = json.getInt("pageNo");
        pageSize = json.getInt("pageSize");
        pageCount = json.getInt("pageCount");
        recordCount = json.getInt("recordCount");

        JSONArray itemArray = json.getJSONArray("items");
        // If one element fails, the loop throws partway through, and the elements before it stay
        // appended.
        for (int i = 0; i < itemArray.length(); i++) {
            items.add(Item.parse(itemArray.getJSONObject(i)));
        }
    }

    @Override
    public void testCase() {
        pageNo = 1;
        pageSize = 8;
        pageCount = 2;
        recordCount = 16;
        // Adds pageSize (8) identical items; recordCount 16 split into pages of 8 gives the
        // pageCount of 2.
        for (int i = 0; i < pageSize; i++) {
            items.add(Item.create("张三", "虚了", 30, 1, "最近体虚，吃了王医生开的大力神偏方后，腿也不疼了，腰也不酸了，一下就能上三楼也不喘了。妈妈再也不用担心我的学习。"));
        }
    }

	/**
	 * One comment entry with four keys that must all be present; parse builds a new instance and
	 * fills it through fromJson.
	 */
	public static class Comment extends Entity {

	    private static final long serialVersionUID = 1L;
	    public String nickName;
	    public String date;
	    public int afterDay;
	    public String content;

	    public static Comment parse(JSONObject jsonObject) throws JSONException {
	        Comment comment = new Comment();
	        comment.fromJson(jsonObject);

	        return comment;
	    }

	    @Override
	    public void fromJson(JSONObject json) throws JSONException {
	        nickName = json.getString("nickName");
	        date = json.getString("date");
	        afterDay = json.getInt("afterDay");
	        content = json.getString("content");
	    }

	    public static Comment create(String nickName, String date, int afterDay, String content) {
	        Comment comment = new Comment();
	        comment.nickName = nickName;
	        comment.content = content;
	        comment.date = date;
	        comment.afterDay = afterDay;
	        return comment;
	    }
	}

	public static class Item extends Entity {

	    private static final long serialVersionUID = 1L;
	    public String doctorAttitude; // 医生态度
	    public String treatmentEffect; // 诊疗效果
	    public String diseaseName; // 病类
	    public int durationDays;
	    public int section;
	    public int commentType;
	    public Comment comment; // 评论
	    public Comment appendComment; // 附加评论

	    public static Item parse(JSONObject jsonObject) throws JSONException {
	        Item item = new Item();
	        item.fromJson(jsonObject);

	        return item;
	    }

	    /**
	     * durationDays and section are not read here, so parsed items keep 0 in both; only create
	     * sets them.
	     */
	    @Override
	    public void fromJson(JSONObject json) throws JSONException {
	        doctorAttitude = json.getString("doctorAttitude");
	        treatmentEffect = json.getString("treatmentEffect");
	        diseaseName = json.getString("diseaseName");

	        // The raw value is read with get, so a JSON null (which String.valueOf renders as
	        // "null") or an empty string maps to 0 instead of reaching getInt and throwing. A
	        // missing key still throws from get.
	        String commentTypeText = String.valueOf(json.get("commentType"));
	        if (commentTypeText.equals("null") || commentTypeText.length() <= 0)
	            commentType = 0;
	        else
	            commentType = json.getInt("commentType");
	        // comment is required, because getJSONObject throws if it is absent. appendComment
	        // below is optional and stays null when it is missing or is not an object.
	        comment = Comment.parse(json.getJSONObject("comment"));

	        JSONObject appendCommentJson = json.optJSONObject("appendComment");
	        if (appendCommentJson != null) {
	            appendComment = Comment.parse(appendCommentJson);
	        }

	    }

	    /**
	     * Builds a sample item. The name and content go into the nested comment, and the attitude,
	     * effect, commentType 1, comment date and afterDay 1 are fixed. appendComment is left
	     * null.
	     */
	    public static Item create(String nickName, String disease, int durationDays, int section,
	            String content) {
	        Item item = new Item();

	        item.diseaseName = disease;
	        item.durationDays = durationDays;
	        item.section = section;

	        item.doctorAttitude = "满意";
	        item.treatmentEffect = "还好";
	        item.commentType = 1;
	        item.comment = Comment.create(nickName, "2013-08-21", 1,
	                content);

	        return item;
	    }
	}
}
