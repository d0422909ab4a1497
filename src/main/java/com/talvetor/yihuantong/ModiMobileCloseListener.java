/*
 * Click handler that closes the mobile-number editor by finishing its ModiMobileActivity.
 */
package com.talvetor.yihuantong;

import android.view.View;

class ModiMobileCloseListener implements View.OnClickListener {

	final ModiMobileActivity activity;

	ModiMobileCloseListener(ModiMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
