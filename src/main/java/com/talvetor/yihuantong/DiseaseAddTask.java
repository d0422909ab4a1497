/*
 * Background task that adds one disease to the doctor's profile, then reloads the doctor's full
 * disease list. The fresh list goes back to ProfessionEditActivity, which stores it and redraws
 * the labels.
 */
package com.talvetor.yihuantong;

import android.app.Activity;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ServerTask;
import com.talvetor.yihuantong.server.entity.DiseaseAddRequest;
import com.talvetor.yihuantong.server.entity.DoctorDiseaseRequest;
import com.talvetor.yihuantong.server.entity.DoctorDiseaseResponse;

import org.json.JSONException;

class DiseaseAddTask extends ServerTask {

	final ProfessionEditActivity activity;

	private String diseaseId;

	protected DiseaseAddTask(ProfessionEditActivity activity, Activity context,
			String diseaseId) {
		super(context);
		this.activity = activity;
		this.diseaseId = diseaseId;
	}

	@Override
    public Object call() throws OperationFailedException, JSONException {
        return submitDisease();
    }

	@Override
    protected void onSuccess(Object result) {
        onDiseaseAdded((DoctorDiseaseResponse) result);
    }

	/**
	 * The add request is sent first, so the list fetched afterwards already contains the new
	 * disease. If either request throws, onSuccess is not called.
	 */
	public DoctorDiseaseResponse submitDisease() throws OperationFailedException, JSONException {
        activity.mStub.addDisease(DiseaseAddRequest.create(diseaseId));
        return activity.mStub.getDoctorDiseases(DoctorDiseaseRequest.create());
    }

	/**
	 * Stores the refreshed list and rebuilds the labels from it. Then it returns the screen to
	 * input mode, which clears the search box and the results.
	 */
	protected void onDiseaseAdded(DoctorDiseaseResponse res) {
		super.onSuccess(res);
		activity.userInfo.setDiseases(res.getItems());
		activity.loadLabels();
		activity.setMode(0);
	}
}
