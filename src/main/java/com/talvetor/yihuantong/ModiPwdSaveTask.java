/*
 * Sends the old and new passwords in a single request and closes ModiPwdActivity once it succeeds.
 */
package com.talvetor.yihuantong;

import android.app.Activity;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ServerTask;
import com.talvetor.yihuantong.server.entity.ModiPwdRequest;
import com.talvetor.yihuantong.server.entity.ModiPwdResponse;

import org.json.JSONException;

class ModiPwdSaveTask extends ServerTask {

	final ModiPwdActivity activity;
	private String oldPassword;
	private String newPassword;

	protected ModiPwdSaveTask(ModiPwdActivity activity, Activity context,
			String oldPassword, String newPassword) {
		super(context);
		this.activity = activity;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	@Override
    public Object call() throws OperationFailedException, JSONException {
        return submitPassword();
    }

	@Override
    protected void onSuccess(Object result) {
        onPasswordSaved((ModiPwdResponse) result);
    }

	public ModiPwdResponse submitPassword() throws OperationFailedException, JSONException {
        return activity.mStub.modifyPassword(ModiPwdRequest.create(oldPassword, newPassword));
    }

	/**
	 * The response is only passed to the base class and nothing from it is stored. If the request
	 * throws, onSuccess is not called and the activity stays open.
	 */
	protected void onPasswordSaved(ModiPwdResponse res) {
		super.onSuccess(res);
		activity.finish();
	}
}
