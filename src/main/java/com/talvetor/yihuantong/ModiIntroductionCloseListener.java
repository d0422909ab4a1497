/*
 * Click handler that closes the introduction editor by finishing its ModiIntroductionActivity.
 */
package com.talvetor.yihuantong;

import android.view.View;

class ModiIntroductionCloseListener implements View.OnClickListener {

	final ModiIntroductionActivity activity;

	ModiIntroductionCloseListener(ModiIntroductionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
