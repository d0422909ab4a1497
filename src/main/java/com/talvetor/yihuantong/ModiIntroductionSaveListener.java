/*
 * Save-button handler that hands off to ModiIntroductionActivity.submit to start saving the
 * introduction.
 */
package com.talvetor.yihuantong;

import android.view.View;

class ModiIntroductionSaveListener implements View.OnClickListener {

	final ModiIntroductionActivity activity;

	ModiIntroductionSaveListener(ModiIntroductionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.submit();
	}
}
