/*
 * Close button for the help screen; a click finishes the activity and does nothing else.
 */
package com.talvetor.yihuantong;

import android.view.View;

class HelpCloseListener implements View.OnClickListener {
    final HelpActivity activity;

    HelpCloseListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
