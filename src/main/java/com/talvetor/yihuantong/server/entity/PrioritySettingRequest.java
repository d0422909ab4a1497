/*
 * Sends an application ID and an integer priority as the JSON body keys applyId and priority.
 * create fills both through the public setters, which also let a caller change either value before
 * toJson runs; fromJson is empty.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class PrioritySettingRequest extends Entity {

    private static final long serialVersionUID = -3842393968272638946L;

    /**
     * 申请号
     */
    private String applyId;

    /**
     * 优先级
     */
    private int priority;

    public static PrioritySettingRequest create(String applyId, int priority) {
        PrioritySettingRequest request = new PrioritySettingRequest();
        request.setApplyId(applyId);
        request.setPriority(priority);
        return request;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("applyId", applyId);
        // priority is an int, so an instance whose setter was never called sends 0.
        json.put("priority", priority);
        return json;
    }

    @Override
    public void fromJson(JSONObject json) {
    }
}
