/*
 * Click handler that closes the about screen by finishing the AboutActivity it was built with.
 */
package com.talvetor.yihuantong;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {

	final AboutActivity activity;

	AboutCloseListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
