/*
 * Carries an old and a new password as the JSON body under the keys oldPwd and newPwd, both set
 * once through create. Unlike the login request, both values go into the JSON exactly as passed,
 * and fromJson is empty.
 */
package com.talvetor.yihuantong.server.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ModiPwdRequest extends Entity {

    private static final long serialVersionUID = -2387768452403572930L;

    /**
     * 用户旧密码
     */
    private String oldPwd;

    /**
     * 用户新密码
     */
    private String newPwd;

    public static ModiPwdRequest create(String oldPwd, String newPwd) {
        ModiPwdRequest newRequest = new ModiPwdRequest();
        newRequest.newPwd = newPwd;
        newRequest.oldPwd = oldPwd;
        return newRequest;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("oldPwd", oldPwd);
        json.put("newPwd", newPwd);
        return json;
    }

    @Override
    public void fromJson(JSONObject json) {
    }
}
