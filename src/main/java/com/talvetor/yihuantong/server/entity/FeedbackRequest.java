/*
 * Builds a feedback submission. create stores the content, mobile and email through their setters.
 * toJson always writes "content", but adds "mobile" and "email" only when they are non-null and
 * non-empty. fromJson ignores its input.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRequest extends Entity {
    private static final long serialVersionUID = 925668847672312797L;

    private String content;
    private String mobile;
    private String email;
    
    public static FeedbackRequest create(String content, String mobile, String email) {
        FeedbackRequest reqEntity = new FeedbackRequest();
        
        reqEntity.setContent(content);
        reqEntity.setEmail(email);
        reqEntity.setMobile(mobile);
        
        return reqEntity;
    }

    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @param mobile the mobile to set
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * @param email the email to set
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonEntity = new JSONObject();
        jsonEntity.put("content", content);
        // Optional fields are left out rather than sent empty. For example, an empty mobile with a
        // non-empty email yields only the "content" and "email" keys.
        if(null != mobile && mobile.length() > 0)
            jsonEntity.put("mobile", mobile);
        if (null != email && email.length() > 0)
            jsonEntity.put("email", email);
        
        return jsonEntity;
    }

    @Override
    public void fromJson(JSONObject jsonEntity) {
    }

}
