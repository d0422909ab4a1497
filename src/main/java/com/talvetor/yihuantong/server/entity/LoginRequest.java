/*
 * Builds a login request body from an ID and a password. The constructor replaces the password
 * with the result of Md5Util.md5Hex, so toJson sends only that digest and never the text that was
 * passed in. fromJson is empty, so this type is only serialized.
 */
package com.talvetor.yihuantong.server.entity;

import com.talvetor.guahao.server.digest.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends Entity {

    private static final long serialVersionUID = -3182298650174672326L;

    /**
     * 登录ID
     */
    private String loginId;

    /**
     * 登录密码
     */
    private String password;

    /**
     * 创建登录请求
     * 
     * @param loginId 登录ID
     * @param password 密码
     * @return 新创建的登录请求
     */
    public static LoginRequest create(String loginId, String password) {
        return new LoginRequest(loginId, password);
    }

    public LoginRequest(String reqLoginId, String pwd) {
        loginId = reqLoginId;
        password = Md5Util.md5Hex(pwd);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("loginId", loginId);
        json.put("password", password);
        return json;
    }

    @Override
    public void fromJson(JSONObject json) {
    }

}
