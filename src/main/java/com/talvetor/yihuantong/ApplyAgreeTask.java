/*
 * Sends an agreement for one application to the server in the background, then closes the detail
 * screen and asks for a refresh. call runs requestAgree off the UI thread, and onSuccess casts the
 * result and passes it to handleAgreeResult.
 */
package com.talvetor.yihuantong;

import android.app.Activity;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ServerTask;
import com.talvetor.yihuantong.server.entity.ApplyAgreeRequest;
import com.talvetor.yihuantong.server.entity.ApplyAgreeResponse;

import org.json.JSONException;

public class ApplyAgreeTask extends ServerTask {
    private String applyId;

    final ApplyDetailActivity activity;

    protected ApplyAgreeTask(ApplyDetailActivity activity, Activity hostActivity) {
        super(hostActivity);
        this.activity = activity;

        // The id is read once here, so the request always targets the application that was shown
        // when the task was built.
        this.applyId = activity.applyItem.applyId;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return requestAgree();
    }

    @Override
    public void onSuccess(Object result) {
        handleAgreeResult((ApplyAgreeResponse) result);
    }

    public ApplyAgreeResponse requestAgree() throws OperationFailedException, JSONException {
        return activity.mStub.agreeApply(ApplyAgreeRequest.create(applyId));
    }

    public void handleAgreeResult(ApplyAgreeResponse response) {
        // This calls the base-class onSuccess, not the override above, so it does not loop back
        // into handleAgreeResult.
        super.onSuccess(response);

        activity.finishWithRefresh(true);
    }
}
