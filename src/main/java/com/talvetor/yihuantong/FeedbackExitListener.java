/*
 * Dialog button handler for the feedback screen that either closes the screen or submits the typed
 * text, depending on the flag given at construction.
 */
package com.talvetor.yihuantong;

import android.content.DialogInterface;

import com.talvetor.guahao.util.ToastHelper;

class FeedbackExitListener implements DialogInterface.OnClickListener {
    /**
     * When true, a click just finishes the activity; when false, the click checks the content and
     * sends it.
     */
    private final boolean closeOnClick;

    final FeedbackActivity activity;

    FeedbackExitListener(FeedbackActivity activity, boolean closeOnClick) {
        this.activity = activity;
        this.closeOnClick = closeOnClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (closeOnClick) {
            activity.finish();
        } else {
            String content = activity.contentEdit.getText().toString();
            // Empty text is not sent: a toast appears and focus returns to the box. Text made only
            // of spaces passes this check.
            if (content.length() <= 0) {
                ToastHelper.showToast(activity, R.string.feedback_null_indictaion);
                activity.contentEdit.requestFocus();
            } else {
                new FeedbackTask(activity, activity, content).execute();
            }
        }
    }
}
