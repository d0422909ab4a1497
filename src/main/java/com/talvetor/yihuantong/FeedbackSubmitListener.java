/*
 * Submit button for the feedback screen: it sends the typed text through a FeedbackTask, or asks
 * for input when the box is empty.
 */
package com.talvetor.yihuantong;

import android.view.View;

import com.talvetor.guahao.util.ToastHelper;

class FeedbackSubmitListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackSubmitListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = activity.contentEdit.getText().toString();
        // Only a zero-length string is refused; text made only of spaces is sent as it is.
        if (content.length() <= 0) {
            ToastHelper.showToast(activity, R.string.feedback_null_indictaion);
            activity.contentEdit.requestFocus();
        } else {
            new FeedbackTask(activity, activity, content).execute();
        }
    }
}
