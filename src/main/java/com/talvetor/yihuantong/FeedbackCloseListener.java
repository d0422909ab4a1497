/*
 * Close button for the feedback screen; it finishes the activity without sending anything.
 */
package com.talvetor.yihuantong;

import android.view.View;

class FeedbackCloseListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackCloseListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
