/*
 * Pairs a mobile number with a check code in the JSON body under the keys mobile and checkCode,
 * both set once through create; fromJson is empty.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateMobileRequest extends Entity {

    private static final long serialVersionUID = 1L;
    private String mobile;
    private String checkCode;

    public static UpdateMobileRequest create(String mobile, String checkCode) {
        UpdateMobileRequest request = new UpdateMobileRequest();
        request.mobile = mobile;
        request.checkCode = checkCode;
        return request;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("mobile", mobile);
        json.put("checkCode", checkCode);
        return json;
    }

    @Override
    public void fromJson(JSONObject json) {
    }

}
