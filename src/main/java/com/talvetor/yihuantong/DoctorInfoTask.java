/*
 * Loads the signed-in doctor's info in the background for the welcome screen. On success it stores
 * the info in userInfo and calls advance. On any failure it shows an error toast and calls
 * cancelStep, and for one server error code it first clears the stored auth token.
 */
package com.talvetor.yihuantong;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.ServerFailedException;
import com.talvetor.guahao.util.ErrorMessages;
import com.talvetor.guahao.util.ToastHelper;
import com.talvetor.yihuantong.server.entity.DoctorInfoRequest;
import com.talvetor.yihuantong.server.entity.DoctorInfoResponse;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class DoctorInfoTask extends RoboAsyncTask {
    final WelcomeActivity activity;

    protected DoctorInfoTask(WelcomeActivity activity, Activity hostActivity) {
        super(hostActivity);
        this.activity = activity;
    }

    @Override
    public Object call() throws ServerFailedException, JSONException {
        return fetchDoctorInfo();
    }

    public DoctorInfoResponse fetchDoctorInfo() throws ServerFailedException, JSONException {
        return activity.mStub.getDoctorInfo(DoctorInfoRequest.create());
    }

    @Override
    protected void onSuccess(Object result) throws Exception {
        handleDoctorInfo((DoctorInfoResponse) result);
    }

    protected void handleDoctorInfo(DoctorInfoResponse response) throws Exception {
        // This reaches the base-class onSuccess, not the override above, so there is no loop.
        super.onSuccess(response);

        activity.userInfo.setDoctorInfo(response);

        activity.advance();
    }

    @Override
    protected void onException(Exception e) {
        super.onException(e);
        // Only a ServerFailedException with error code -2 clears the token; other errors keep it.
        if (e instanceof ServerFailedException && ((ServerFailedException) e).getErrorCode() == -2) {
            // A failure to clear is only printed, so the toast and cancelStep below still run.
            try {
                activity.mClient.clearAuthToken();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        ToastHelper.showToast(activity, ErrorMessages.getErrorMessage(e));

        activity.cancelStep();
    }
}
