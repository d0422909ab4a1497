/*
 * Produces a request with no fields. toJson returns a new, empty JSON object on every call, and
 * fromJson ignores its input.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONObject;

public class StopPushMessageRequest extends Entity {

    private static final long serialVersionUID = -2926350765523219815L;

    public static StopPushMessageRequest create() {
        StopPushMessageRequest newRequest = new StopPushMessageRequest();
        return newRequest;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        return json;
    }

    @Override
    public void fromJson(JSONObject json) {
    }
}
