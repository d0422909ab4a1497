/*
 * Logs in with a username and password, then in the same background call fetches the doctor's
 * info. On success it saves that info in the application's store, starts the push client, and has
 * the activity open the home screen and finish. onSuccess casts the combined LoginResult and
 * passes it to handleLoginResult.
 */
package com.talvetor.yihuantong;

import android.app.Activity;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ServerTask;
import com.talvetor.yihuantong.app.YiHuantongApplication;
import com.talvetor.yihuantong.server.entity.DoctorInfoRequest;
import com.talvetor.yihuantong.server.entity.LoginRequest;
import com.talvetor.yihuantong.server.entity.LoginResponse;

import org.androidpn.client.PushClient;
import org.json.JSONException;

class LoginTask extends ServerTask {
    private String username;
    private String password;

    final LoginActivity activity;

    protected LoginTask(LoginActivity activity, Activity hostActivity, String username, String password) {
        super(hostActivity);
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return loginAndLoad();
    }

    public LoginResult loginAndLoad() throws OperationFailedException, JSONException {
        LoginResult result = new LoginResult();
        LoginResponse loginResponse = activity.mStub.login(LoginRequest.create(username, password));
        result.loginResponse = loginResponse;
        // The token is set before the doctor info request so that request goes out with it. If
        // login throws, none of the later steps run.
        activity.mClient.setAuthToken(loginResponse.getAuthentication());
        result.doctorInfo = activity.mStub.getDoctorInfo(DoctorInfoRequest.create());
        return result;
    }

    @Override
    protected void onSuccess(Object result) {
        handleLoginResult((LoginResult) result);
    }

    protected void handleLoginResult(LoginResult result) {
        // This reaches the base-class onSuccess, not the override above, so there is no loop.
        super.onSuccess(result);
        YiHuantongApplication.getDoctorInfoStore(activity).setDoctorInfo(result.doctorInfo);
        // Push starts only after the doctor info is saved and before the home screen opens.
        PushClient.startAfterLogin(getContext());
        activity.startHomeAndFinish();
    }
}
