/*
 * Request with no parameters: toJson always produces a new empty JSON object, and fromJson leaves
 * the instance untouched.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONObject;

public class DoctorInfoRequest extends Entity {

    private static final long serialVersionUID = -2926350765523219815L;

    public static DoctorInfoRequest create() {
        DoctorInfoRequest reqEntity = new DoctorInfoRequest();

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
