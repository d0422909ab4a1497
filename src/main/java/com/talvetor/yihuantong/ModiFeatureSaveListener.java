/*
 * Save-button handler that starts the feature submission in ModiFeatureActivity.
 */
package com.talvetor.yihuantong;

import android.view.View;

class ModiFeatureSaveListener implements View.OnClickListener {

	final ModiFeatureActivity activity;

	ModiFeatureSaveListener(ModiFeatureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.submit();
	}
}
