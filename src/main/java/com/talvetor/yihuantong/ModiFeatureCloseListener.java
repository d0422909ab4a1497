/*
 * Close button for ModiFeatureActivity; a click finishes the activity.
 */
package com.talvetor.yihuantong;

import android.view.View;

class ModiFeatureCloseListener implements View.OnClickListener {
    final ModiFeatureActivity activity;

    ModiFeatureCloseListener(ModiFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
