package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class LetterOfThanksResponse$Comment extends Entity {

    private static final long serialVersionUID = 1L;
    public String nickName;
    public String date;
    public int afterDay;
    public String content;

    public static LetterOfThanksResponse$Comment parse(JSONObject jsonObject) throws JSONException {
        LetterOfThanksResponse$Comment comment = new LetterOfThanksResponse$Comment();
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

    public static LetterOfThanksResponse$Comment create(String nickName, String date, int afterDay, String content) {
        LetterOfThanksResponse$Comment comment = new LetterOfThanksResponse$Comment();
        comment.nickName = nickName;
        comment.content = content;
        comment.date = date;
        comment.afterDay = afterDay;
        return comment;
    }
}
