/*
 * Holds the two results of LoginTask's background call, the login response and the doctor info, so
 * both reach onSuccess as one object.
 */
package com.talvetor.yihuantong;

import com.talvetor.yihuantong.server.entity.DoctorInfoResponse;
import com.talvetor.yihuantong.server.entity.LoginResponse;

public class LoginResult {
    public LoginResponse loginResponse = null;
    public DoctorInfoResponse doctorInfo = null;
}
