/*
 * Sends feedback text to the server in the background and shows a result dialog on the feedback
 * screen. call runs sendFeedback, and onSuccess casts the response so that handleFeedbackResult
 * can pick the success or failure dialog.
 */
package com.talvetor.yihuantong;

import android.app.Activity;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ServerTask;
import com.talvetor.yihuantong.server.entity.FeedbackRequest;
import com.talvetor.yihuantong.server.entity.FeedbackResponse;

import org.json.JSONException;

public class FeedbackTask extends ServerTask {
    private String content = null;
    /**
     * extraInfo and contact are never set in this class, so both go into the request as null.
     */
    private String extraInfo = null;
    private String contact = null;

    final FeedbackActivity activity;

    protected FeedbackTask(FeedbackActivity activity, Activity hostActivity, String content) {
        super(hostActivity);
        this.activity = activity;

        this.content = content;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return sendFeedback();
    }

    @Override
    public void onSuccess(Object feedbackResult) {
        handleFeedbackResult((FeedbackResponse) feedbackResult);
    }

    public FeedbackResponse sendFeedback() throws OperationFailedException, JSONException {
        return activity.mStub.sendFeedback(FeedbackRequest.create(content, contact, extraInfo));
    }

    public void handleFeedbackResult(FeedbackResponse response) {
        super.onSuccess(response);

        // A null response, or any flag other than 0, shows the failure dialog; only flag 0 counts
        // as success.
        if (response != null && response.getFlag() == 0) {
            FeedbackActivity.showResultDialogFor(activity, true);
        } else {
            FeedbackActivity.showResultDialogFor(activity, false);
        }
    }
}
