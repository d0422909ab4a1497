/*
 * Fetches the detail of one apply item from the server and then opens the detail screen for it.
 * call gets the response through fetchDetail, and onSuccess casts it back and passes it to
 * showDetail. showDetail builds the intent from that response, the tapped item and the fragment's
 * current schedule.
 */
package com.talvetor.yihuantong.apply;

import android.app.Activity;
import android.content.Intent;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.ServerFailedException;
import com.talvetor.guahao.util.ServerTask;
import com.talvetor.yihuantong.ApplyDetailActivity;
import com.talvetor.yihuantong.server.entity.ApplyDetailRequest;
import com.talvetor.yihuantong.server.entity.ApplyDetailResponse;
import com.talvetor.yihuantong.server.entity.ApplyItemEntity;

import org.json.JSONException;

public class ApplyDetailTask extends ServerTask {

    final ApplyListFragment fragment;
    private ApplyItemEntity item;

    @Inject
    private ServerApi mStub;

    protected ApplyDetailTask(ApplyListFragment fragment, Activity activity,
            ApplyItemEntity item) {
        super(activity);
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public Object call() throws ServerFailedException, JSONException {
        return fetchDetail();
    }

    public ApplyDetailResponse fetchDetail() throws ServerFailedException,
            JSONException {
        // The item's applyId selects the record on the server, and the same item is passed on to
        // the detail screen.
        return mStub.getApplyDetail(ApplyDetailRequest.create(item.applyId));
    }

    @Override
    public void onSuccess(Object data) {
        showDetail((ApplyDetailResponse) data);
    }

    public void showDetail(ApplyDetailResponse response) {
        super.onSuccess(response);
        Intent intent = ApplyDetailActivity.newIntent(
                fragment.getSherlockActivity(), response, item,
                fragment.scheduleState.getSchedule());

        // 4201 must match the case in ApplyListFragment.onActivityResult, where a result code of 1
        // reloads the list.
        fragment.startActivityForResult(intent, 4201);
    }
}
