/*
 * Submits the fragment's chosen range, reason and remark through ServerApi.stopDiagnose. The
 * public constructor turns CalendarData into yyyy-MM-dd strings and period codes using
 * OutPatientFragment's static helpers, then hands these ready values to the protected one, which
 * stores them. requestStopDiagnose queries isStopDiagnoseOpen again first and throws instead of
 * sending when that returns false. After a successful submit, showResult shows a toast and empties
 * the remark field.
 */
package com.talvetor.yihuantong.apply;

import android.app.Activity;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ServerTask;
import com.talvetor.guahao.util.ToastHelper;
import com.talvetor.yihuantong.CalendarActivity;
import com.talvetor.yihuantong.R;
import com.talvetor.yihuantong.server.entity.StopDiagnoseRequest;
import com.talvetor.yihuantong.server.entity.StopDiagnoseResponse;

import org.json.JSONException;

class StopDiagnoseTask extends
		ServerTask {

	final OutPatientFragment outPatient;

	private String startDate;
	private int startCode;
	private String endDate;
	private int endCode;
	private String reason;
	private String remark;

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return requestStopDiagnose();
	}

	@Override
	public void onSuccess(Object data) {
		showResult((StopDiagnoseResponse) data);
	}

	public StopDiagnoseTask(OutPatientFragment outPatient, Activity activity,
			CalendarActivity.CalendarData date, String reason, String remark) {
		// Conversion happens at construction, so picking a new range after submitting does not
		// change this task's values.
		this(outPatient, activity, OutPatientFragment.formatDate(date.startDate),
				OutPatientFragment.toStartCode(date.startSchedule),
				OutPatientFragment.formatDate(date.endDate),
				OutPatientFragment.toEndCode(date.endSchedule), reason,
				remark);
	}

	protected StopDiagnoseTask(OutPatientFragment outPatient, Activity activity,
			String startDate, int startCode, String endDate, int endCode,
			String reason, final String remark) {
		super(activity);
		this.outPatient = outPatient;
		this.startDate = startDate;
		this.startCode = startCode;
		this.endDate = endDate;
		this.endCode = endCode;
		this.reason = reason;
		this.remark = remark;
	}

	public StopDiagnoseResponse requestStopDiagnose()
			throws OperationFailedException, JSONException {
		// Checked on every submit, independent of the fragment's statusLoaded; a false answer
		// throws OperationFailedException carrying the localized not-opened string, and no request
		// is built.
		if (!outPatient.mStub.isStopDiagnoseOpen()) {
			throw new OperationFailedException(getContext().getString(
					R.string.stop_diagnose_not_opened));
		} else {
			StopDiagnoseRequest request = StopDiagnoseRequest.create(startDate,
					startCode, endDate, endCode, reason, remark);
			return outPatient.mStub.stopDiagnose(request);
		}
	}

	public void showResult(StopDiagnoseResponse res) {
		// The base onSuccess runs first; then the success toast appears and only the remark is
		// cleared, leaving time and reason as selected.
		super.onSuccess(res);
		ToastHelper.showToast(outPatient.getActivity(), R.string.success);
		outPatient.demoEdit.setText(null);
	}

}
