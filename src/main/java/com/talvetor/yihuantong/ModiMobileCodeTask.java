/*
 * Requests a verification code for a mobile number. Once the server answers, it shows a
 * confirmation toast and starts a one-second countdown on ModiMobileActivity that controls the
 * resend button.
 */
package com.talvetor.yihuantong;

import android.app.Activity;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ServerTask;
import com.talvetor.guahao.util.ToastHelper;
import com.talvetor.yihuantong.server.entity.MobileCheckCodeRequest;
import com.talvetor.yihuantong.server.entity.MobileCheckCodeResponse;

import java.util.Timer;

import org.json.JSONException;

class ModiMobileCodeTask extends ServerTask {

	final ModiMobileActivity activity;

	private String mobile;

	protected ModiMobileCodeTask(ModiMobileActivity activity, Activity context,
			String mobile) {
		super(context);
		this.activity = activity;
		this.mobile = mobile;
	}

	@Override
    public Object call() throws OperationFailedException, JSONException {
        return requestCheckCode();
    }

	@Override
    public void onSuccess(Object result) {
        onCodeSent((MobileCheckCodeResponse) result);
    }

	/**
	 * super.onPreExecute runs first so the base setup is done, then the task's message text is set
	 * before the request starts.
	 */
	@Override
	public void onPreExecute() {
		super.onPreExecute();
		setMessage("正在获取验证码...");
	}

	public MobileCheckCodeResponse requestCheckCode() throws OperationFailedException, JSONException {
        return activity.mStub.getMobileCheckCode(MobileCheckCodeRequest.create(mobile));
    }

	/**
	 * Each success puts a fresh Timer and ModiMobileCountdownTask into the activity's fields. The
	 * schedule uses zero delay and a 1000 ms period, so the first tick runs at once and disables
	 * the button.
	 */
	public void onCodeSent(MobileCheckCodeResponse res) {
		super.onSuccess(res);
		ToastHelper.showToast(getActivity(), R.string.send_validate_code_success);
		activity.countdownTimer = new Timer();
		activity.countdownTask = new ModiMobileCountdownTask(activity);
		activity.countdownTimer.schedule(activity.countdownTask,0, 1000);
	}
}
