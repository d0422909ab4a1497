/*
 * Wraps a mobile number as the JSON body under the key mobile. create is the only place the field
 * is set, and fromJson does nothing, so the object is only sent and never read back.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileCheckCodeRequest extends Entity {

    private static final long serialVersionUID = 1L;

    private String mobile;

    public static MobileCheckCodeRequest create(String mobile) {
        MobileCheckCodeRequest request = new MobileCheckCodeRequest();
        request.mobile = mobile;
        return request;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("mobile", mobile);
        return json;
    }

    @Override
    public void fromJson(JSONObject json) {
    }
}
