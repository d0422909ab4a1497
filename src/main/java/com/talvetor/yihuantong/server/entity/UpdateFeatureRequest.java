/*
 * Wraps one feature string as the JSON body under the key feature, set through create. fromJson is
 * empty, so this type is only serialized.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateFeatureRequest extends Entity {

    private static final long serialVersionUID = 1L;
    private String feature;

    public static UpdateFeatureRequest create(String feature) {
        UpdateFeatureRequest request = new UpdateFeatureRequest();
        request.feature = feature;
        return request;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("feature", feature);
        return json;
    }

    @Override
    public void fromJson(JSONObject json) {
    }

}
