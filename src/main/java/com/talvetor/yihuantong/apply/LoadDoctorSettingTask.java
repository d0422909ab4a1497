package com.talvetor.yihuantong.apply;

import android.app.Activity;
import android.content.Intent;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.ServerFailedException;
import com.talvetor.guahao.util.ServerTask;
import com.talvetor.yihuantong.ModiUserInfoActivity;
import com.talvetor.yihuantong.server.entity.DoctorSettingRequest;
import com.talvetor.yihuantong.server.entity.DoctorSettingResponse;

import org.json.JSONException;

/**
 * Fetches the doctor's settings, stores them in the fragment's doctorInfoStore, then opens
 * ModiUserInfoActivity with them.
 */
class LoadDoctorSettingTask extends ServerTask {

    final SettingsFragment fragment;

    @Inject
    private ServerApi mStub;

	protected LoadDoctorSettingTask(SettingsFragment fragment, Activity context) {
		super(context);
        this.fragment = fragment;
	}

    @Override
    public Object call() throws ServerFailedException, JSONException {
        return loadDoctorSetting();
    }

    @Override
    protected void onSuccess(Object result) {
        this.onDoctorSettingLoaded((DoctorSettingResponse) result);
    }

    public DoctorSettingResponse loadDoctorSetting() throws ServerFailedException, JSONException {
		return mStub.getDoctorSetting(DoctorSettingRequest.create());
	}

    /**
     * The base onSuccess runs first. The store is updated before the edit screen starts, so both
     * hold the same settings.
     */
    protected void onDoctorSettingLoaded(DoctorSettingResponse response) {
        super.onSuccess(response);
        fragment.doctorInfoStore.applySettings(response);
        Intent intent = ModiUserInfoActivity.createIntent(getContext(), response);
        fragment.startActivity(intent);
    }
}
