/*
 * Dialog button handler that finishes the feedback activity, whatever button index it receives.
 */
package com.talvetor.yihuantong;

import android.content.DialogInterface;

class FeedbackFinishListener implements DialogInterface.OnClickListener {
    final FeedbackActivity activity;

    FeedbackFinishListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
