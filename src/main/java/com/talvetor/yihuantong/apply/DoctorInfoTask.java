/*
 * Runs the doctor-info request on a background thread through the fragment's mStub and passes a
 * successful response to fragment.onDoctorInfoLoaded. On failure it shows the error text from
 * ErrorMessages as a toast and resets the fragment's loadTask.
 */
package com.talvetor.yihuantong.apply;

import android.app.Activity;

import com.talvetor.guahao.server.exception.ServerFailedException;
import com.talvetor.guahao.util.ErrorMessages;
import com.talvetor.guahao.util.ToastHelper;
import com.talvetor.yihuantong.server.entity.DoctorInfoRequest;
import com.talvetor.yihuantong.server.entity.DoctorInfoResponse;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

/**
 * Reloads the doctor's profile for the home page and hands it back to the fragment.
 */
class DoctorInfoTask extends RoboAsyncTask<DoctorInfoResponse> {
    final HomeFragment fragment;
    final Activity activity;

    protected DoctorInfoTask(HomeFragment fragment, Activity hostActivity) {
        super(hostActivity);
        this.fragment = fragment;
        this.activity = hostActivity;
    }

    @Override
    public DoctorInfoResponse call() throws ServerFailedException, JSONException {
        // Runs off the main thread, so a ServerFailedException or JSONException thrown here ends
        // up in onException.
        return fragment.mStub.getDoctorInfo(DoctorInfoRequest.create());
    }

    @Override
    protected void onSuccess(DoctorInfoResponse response) {
        fragment.onDoctorInfoLoaded(response);
    }

    @Override
    protected void onException(Exception e) {
        ToastHelper.showToast(activity, ErrorMessages.getErrorMessage(e));
        // Only the failure path resets fragment.loadTask; onSuccess leaves that field alone.
        fragment.loadTask = null;
    }
}
