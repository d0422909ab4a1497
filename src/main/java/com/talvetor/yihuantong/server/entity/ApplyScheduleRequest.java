/*
 * Request with no parameters: toJson always returns a new empty JSON object, and fromJson leaves
 * the instance unchanged.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONObject;

public class ApplyScheduleRequest extends Entity {

    private static final long serialVersionUID = -3842393968272638946L;

    public static ApplyScheduleRequest create() {
        ApplyScheduleRequest reqEntity = new ApplyScheduleRequest();

        return reqEntity;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        return json;
    }

    @Override
    public void fromJson(JSONObject object) {

    }

}
