/*
 * Sends a new priority for the shown application to the server in the background. On success it
 * writes the priority into the local applyDetail, sets refreshNeeded and redraws the flag image.
 * call runs requestPriority, and onSuccess casts the response and passes it to
 * handlePriorityResult.
 */
package com.talvetor.yihuantong;

import android.app.Activity;

import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ImageBinder;
import com.talvetor.guahao.util.ServerTask;
import com.talvetor.yihuantong.server.entity.PrioritySettingRequest;
import com.talvetor.yihuantong.server.entity.PrioritySettingResponse;

import org.json.JSONException;

public class PrioritySettingTask extends ServerTask {
    private int priority;
    private String applyId;

    final ApplyDetailActivity activity;

    protected PrioritySettingTask(ApplyDetailActivity activity, Activity hostActivity, int priority) {
        super(hostActivity);
        this.activity = activity;

        // The id and priority are fixed here, before the background call runs.
        this.applyId = activity.applyItem.applyId;
        this.priority = priority;
    }

    @Override
    public Object call() throws OperationFailedException, JSONException {
        return requestPriority();
    }

    public PrioritySettingResponse requestPriority() throws OperationFailedException, JSONException {
        return activity.mStub.setPriority(PrioritySettingRequest.create(applyId, priority));
    }

    @Override
    public void onSuccess(Object response) {
        handlePriorityResult((PrioritySettingResponse) response);
    }

    public void handlePriorityResult(PrioritySettingResponse response) {
        super.onSuccess(response);

        // The local value changes only after the server accepts it, so a failed request leaves the
        // screen as it was.
        activity.applyDetail.setPriority(priority);
        activity.refreshNeeded = true;
        // The image is read from applyDetail after the update, so it shows the new priority.
        ImageBinder.setImageState(activity.flagImage, activity.applyDetail.getPriority(), false);
    }
}
