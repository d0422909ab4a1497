/*
 * Saves the doctor's feature text on the server, then reads back the doctor settings. On success
 * it applies them to the shared info store, shows a success toast and closes ModiFeatureActivity.
 */
package com.talvetor.yihuantong;

import android.app.Activity;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ServerTask;
import com.talvetor.guahao.util.ToastHelper;
import com.talvetor.yihuantong.server.entity.DoctorSettingRequest;
import com.talvetor.yihuantong.server.entity.DoctorSettingResponse;
import com.talvetor.yihuantong.server.entity.UpdateFeatureRequest;

import org.json.JSONException;

class ModiFeatureSaveTask extends ServerTask {

	final ModiFeatureActivity activity;

	private String feature;

	protected ModiFeatureSaveTask(ModiFeatureActivity activity,
			Activity context, String feature) {
		super(context);
		this.activity = activity;
		this.feature = feature;
	}

	@Override
    public Object call() throws OperationFailedException, JSONException {
        return submitFeature();
    }

	@Override
    protected void onSuccess(Object result) {
        onSettingSaved((DoctorSettingResponse) result);
    }

	/**
	 * Two requests run in order, the update and then a settings fetch, so the result reflects the
	 * saved value. A failure in either throws, and onSuccess then does not run.
	 */
	public DoctorSettingResponse submitFeature() throws OperationFailedException, JSONException {
        activity.mStub.updateFeature(UpdateFeatureRequest.create(feature));
        return activity.mStub.getDoctorSetting(DoctorSettingRequest.create());
    }

	/**
	 * Applies the settings before finishing, so the shared store already holds the saved values
	 * when the activity closes.
	 */
	protected void onSettingSaved(DoctorSettingResponse res) {
		super.onSuccess(res);
		activity.userInfo.applySettings(res);
		ToastHelper.showToast(activity, R.string.success);
		activity.finish();
	}
}
