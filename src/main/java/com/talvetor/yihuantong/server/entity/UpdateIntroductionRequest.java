/*
 * Wraps one introduction text, passed to create as newInfo, as the JSON body under the key
 * introduction. fromJson is empty, so this type only goes out to the server.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateIntroductionRequest extends Entity {

    private static final long serialVersionUID = 1L;
    private String introduction;

    public static UpdateIntroductionRequest create(String newInfo) {
        UpdateIntroductionRequest request = new UpdateIntroductionRequest();
        request.introduction = newInfo;
        return request;
    }

    public JSONObject toJson() throws JSONException {

        JSONObject json = new JSONObject();
        json.put("introduction", introduction);

        return json;
    }

    @Override
    public void fromJson(JSONObject json) {
    }

}
