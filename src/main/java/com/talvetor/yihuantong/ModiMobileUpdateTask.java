/*
 * Submits the new mobile number together with its verification code and reads back the doctor
 * settings. On success it applies them to the shared store and closes ModiMobileActivity.
 */
package com.talvetor.yihuantong;

import android.app.Activity;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ServerTask;
import com.talvetor.yihuantong.server.entity.DoctorSettingRequest;
import com.talvetor.yihuantong.server.entity.DoctorSettingResponse;
import com.talvetor.yihuantong.server.entity.UpdateMobileRequest;

import org.json.JSONException;

class ModiMobileUpdateTask extends ServerTask {

	final ModiMobileActivity activity;

	private String mobile;
	private String checkCode;

	protected ModiMobileUpdateTask(ModiMobileActivity activity, Activity context,
			String mobile, String checkCode) {
		super(context);
		this.activity = activity;
		this.mobile = mobile;
		this.checkCode = checkCode;
	}

	@Override
    public Object call() throws OperationFailedException, JSONException {
        return submitMobile();
    }

	@Override
    public void onSuccess(Object result) {
        onMobileSaved((DoctorSettingResponse) result);
    }

	/**
	 * The settings fetch runs only after the update returns, so a rejected code throws before
	 * anything is read back, and onSuccess is skipped.
	 */
	public DoctorSettingResponse submitMobile() throws OperationFailedException, JSONException {
        activity.mStub.updateMobile(UpdateMobileRequest.create(mobile, checkCode));
        return activity.mStub.getDoctorSetting(DoctorSettingRequest.create());
    }

	/**
	 * Unlike the feature and introduction saves, this one shows no toast before finishing.
	 */
	public void onMobileSaved(DoctorSettingResponse res) {
		super.onSuccess(res);
		activity.userInfo.applySettings(res);
		activity.finish();
	}
}
