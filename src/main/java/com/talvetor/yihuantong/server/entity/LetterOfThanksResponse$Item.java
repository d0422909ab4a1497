package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class LetterOfThanksResponse$Item extends Entity {

    private static final long serialVersionUID = 1L;
    public String doctorAttitude; // 医生态度
    public String treatmentEffect; // 诊疗效果
    public String diseaseName; // 病类
    public int durationDays;
    public int section;
    public int commentType;
    public LetterOfThanksResponse$Comment comment; // 评论
    public LetterOfThanksResponse$Comment appendComment; // 附加评论

    public static LetterOfThanksResponse$Item parse(JSONObject jsonObject) throws JSONException {
        LetterOfThanksResponse$Item item = new LetterOfThanksResponse$Item();
        item.fromJson(jsonObject);

        return item;
    }

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        doctorAttitude = json.getString("doctorAttitude");
        treatmentEffect = json.getString("treatmentEffect");
        diseaseName = json.getString("diseaseName");

        String temp = String.valueOf(json.get("commentType"));
        if (temp.equals("null") || temp.length() <= 0)
            commentType = 0;
        else
            commentType = json.getInt("commentType");
        comment = LetterOfThanksResponse$Comment.parse(json.getJSONObject("comment"));

        JSONObject tempObject = json.optJSONObject("appendComment");
        if (tempObject != null) {
            appendComment = LetterOfThanksResponse$Comment.parse(tempObject);
        }

    }

    public static LetterOfThanksResponse$Item create(String nickName, String disease, int trueDuration, int trueSection,
            String comment) {
        LetterOfThanksResponse$Item item = new LetterOfThanksResponse$Item();

        item.diseaseName = disease;
        item.durationDays = trueDuration;
        item.section = trueSection;

        item.doctorAttitude = "满意";
        item.treatmentEffect = "还好";
        item.commentType = 1;
        item.comment = LetterOfThanksResponse$Comment.create(nickName, "2013-08-21", 1,
                comment);

        return item;
    }
}
