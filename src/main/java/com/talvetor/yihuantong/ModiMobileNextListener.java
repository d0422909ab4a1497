/*
 * Next-button handler that has ModiMobileActivity submit the entered mobile number.
 */
package com.talvetor.yihuantong;

import android.view.View;

class ModiMobileNextListener implements View.OnClickListener {

	final ModiMobileActivity activity;

	ModiMobileNextListener(ModiMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View btn) {
		activity.submitMobile();
	}
}
