/*
 * Posts JSON or a raw HTTP entity to a URL and returns the JSON reply, optionally attaching a
 * stored authentication token.
 */
package com.talvetor.guahao.server.api;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

public interface ServerClient {


    public String getAuthToken();

    public void setAuthToken(String token);

    public void clearAuthToken();



    public JSONObject postJson(String actionUrl, JSONObject json, boolean needAuthentication);
    public JSONObject postEntity(String actionUrl, HttpEntity entity, boolean needAuthentication);

}
