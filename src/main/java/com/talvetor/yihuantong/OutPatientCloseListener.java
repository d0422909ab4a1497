/*
 * Click handler that closes the outpatient history screen by finishing its activity.
 */
package com.talvetor.yihuantong;

import android.view.View;

class OutPatientCloseListener implements View.OnClickListener {

	final OutPatientHistoryActivity activity;

	OutPatientCloseListener(OutPatientHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
