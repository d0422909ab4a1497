/*
 * Runs the fragment's isStopDiagnoseOpen server query as a ServerTask. call returns that Boolean,
 * and onSuccess casts its argument back to Boolean for handleStatus, which marks the fragment's
 * statusLoaded flag and shows the not-opened dialog on a false answer.
 */
package com.talvetor.yihuantong.apply;

import android.app.Activity;

import com.talvetor.guahao.server.exception.ServerFailedException;
import com.talvetor.guahao.util.ServerTask;

import org.json.JSONException;

class CheckStatusTask extends
		ServerTask {

	final OutPatientFragment outPatient;

	protected CheckStatusTask(OutPatientFragment outPatient, Activity activity) {
		super(activity);
		this.outPatient = outPatient;
	}

	@Override
	public Object call() throws ServerFailedException, JSONException {
		return requestStatus();
	}

	@Override
	public void onSuccess(Object data) {
		handleStatus((Boolean) data);
	}

	public Boolean requestStatus() throws ServerFailedException, JSONException {
		return outPatient.mStub.isStopDiagnoseOpen();
	}

	public void handleStatus(final Boolean status) {
		super.onSuccess(status);
		// Set only here, on success, so after a failed query the flag stays false and a later
		// checkStatus call may start another task.
		outPatient.statusLoaded = true;
		if (!status) {
			outPatient.showNotOpenedDialog();
		}
	}

}
