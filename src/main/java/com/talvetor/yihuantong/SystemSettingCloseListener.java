/*
 * Close button for the system settings screen; a click finishes the activity.
 */
package com.talvetor.yihuantong;

import android.view.View;

class SystemSettingCloseListener implements View.OnClickListener {
    final SystemSettingActivity activity;

    SystemSettingCloseListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
