/*
 * Saves the doctor's introduction text on the server and reads back the doctor settings. On
 * success it applies them to the shared info store, shows a success toast and closes
 * ModiIntroductionActivity.
 */
package com.talvetor.yihuantong;

import android.app.Activity;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ServerTask;
import com.talvetor.guahao.util.ToastHelper;
import com.talvetor.yihuantong.server.entity.DoctorSettingRequest;
import com.talvetor.yihuantong.server.entity.DoctorSettingResponse;
import com.talvetor.yihuantong.server.entity.UpdateIntroductionRequest;

import org.json.JSONException;

class ModiIntroductionSaveTask extends ServerTask {

	final ModiIntroductionActivity activity;

	private String introduction;

	protected ModiIntroductionSaveTask(ModiIntroductionActivity activity,
			Activity context, String introduction) {
		super(context);
		this.activity = activity;
		this.introduction = introduction;
	}

	@Override
    public Object call() throws OperationFailedException, JSONException {
        return submitIntroduction();
    }

	@Override
    protected void onSuccess(Object result) {
        onSettingSaved((DoctorSettingResponse) result);
    }

	/**
	 * The settings fetch runs only after the update returns, so the result reflects the saved
	 * introduction. An exception from either request skips onSuccess.
	 */
	public DoctorSettingResponse submitIntroduction() throws OperationFailedException, JSONException {
        activity.mStub.updateIntroduction(UpdateIntroductionRequest.create(introduction));
        return activity.mStub.getDoctorSetting(DoctorSettingRequest.create());
    }

	/**
	 * Applies the settings before the toast and finish, so the shared store holds the new
	 * introduction by the time the activity closes.
	 */
	protected void onSettingSaved(DoctorSettingResponse res) {
		super.onSuccess(res);
		activity.userInfo.applySettings(res);
		ToastHelper.showToast(activity, R.string.success);
		activity.finish();
	}
}
