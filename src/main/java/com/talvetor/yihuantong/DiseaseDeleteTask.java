/*
 * Deletes one disease from the doctor's profile, then fetches the updated disease list in the same
 * background call. onSuccess casts that list response, and refreshDiseases stores its items in the
 * profile edit screen's userInfo before calling loadLabels.
 */
package com.talvetor.yihuantong;

import android.app.Activity;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ServerTask;
import com.talvetor.yihuantong.server.entity.DiseaseDelRequest;
import com.talvetor.yihuantong.server.entity.DoctorDiseaseRequest;
import com.talvetor.yihuantong.server.entity.DoctorDiseaseResponse;

import org.json.JSONException;

class DiseaseDeleteTask extends ServerTask {
    private String diseaseId;

    final ProfessionEditActivity activity;

    protected DiseaseDeleteTask(ProfessionEditActivity activity, Activity hostActivity, String diseaseId) {
        super(hostActivity);
        this.activity = activity;
        this.diseaseId = diseaseId;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return deleteDisease();
    }

    public DoctorDiseaseResponse deleteDisease() throws OperationFailedException, JSONException {
        // The delete response is dropped. If the delete throws, the list is never fetched and
        // onSuccess does not run.
        activity.mStub.deleteDisease(DiseaseDelRequest.create(diseaseId));
        return activity.mStub.getDoctorDiseases(DoctorDiseaseRequest.create());
    }

    @Override
    protected void onSuccess(Object result) {
        refreshDiseases((DoctorDiseaseResponse) result);
    }

    protected void refreshDiseases(DoctorDiseaseResponse response) {
        // This reaches the base-class onSuccess, not the override above, so there is no loop.
        super.onSuccess(response);
        activity.userInfo.setDiseases(response.getItems());
        activity.loadLabels();
    }
}
