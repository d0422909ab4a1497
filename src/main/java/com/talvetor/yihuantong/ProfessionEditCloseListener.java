/*
 * Back-button handler that closes the profession editor by finishing ProfessionEditActivity.
 */
package com.talvetor.yihuantong;

import android.view.View;

class ProfessionEditCloseListener implements View.OnClickListener {

	final ProfessionEditActivity activity;

	ProfessionEditCloseListener(ProfessionEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
