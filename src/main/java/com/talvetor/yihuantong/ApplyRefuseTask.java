/*
 * Sends a refusal, with its reason, for the shown application in the background. On success it
 * hides the refuse panel and closes the detail screen, asking for a refresh. call runs
 * requestRefuse, and onSuccess casts the response and passes it to handleRefuseResult.
 */
package com.talvetor.yihuantong;

import android.app.Activity;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ServerTask;
import com.talvetor.yihuantong.server.entity.ApplyRefuseRequest;
import com.talvetor.yihuantong.server.entity.ApplyRefuseResponse;

import org.json.JSONException;

public class ApplyRefuseTask extends ServerTask {
    private String applyId;
    private String refuseReason;

    final ApplyDetailActivity activity;

    protected ApplyRefuseTask(ApplyDetailActivity activity, Activity hostActivity, String refuseReason) {
        super(hostActivity);
        this.activity = activity;

        // Both values are fixed at construction, so later edits to the reason box do not reach
        // this request.
        this.applyId = activity.applyItem.applyId;
        this.refuseReason = refuseReason;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return requestRefuse();
    }

    @Override
    public void onSuccess(Object result) {
        handleRefuseResult((ApplyRefuseResponse) result);
    }

    public ApplyRefuseResponse requestRefuse() throws OperationFailedException, JSONException {
        return activity.mStub.refuseApply(ApplyRefuseRequest.create(applyId, refuseReason));
    }

    public void handleRefuseResult(ApplyRefuseResponse response) {
        // This reaches the base-class onSuccess, not the override, so it does not recurse.
        super.onSuccess(response);
        activity.hideRefusePanel();

        activity.finishWithRefresh(true);
    }
}
