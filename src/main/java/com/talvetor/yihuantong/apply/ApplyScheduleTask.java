/*
 * Loads the schedule list from the server when the schedule dropdown is opened, then fills and
 * opens that dropdown. call fetches through fetchSchedule, and onSuccess casts the result and
 * passes it to showSchedule, which wraps the items in a ShiftScheduleAdapter.
 */
package com.talvetor.yihuantong.apply;

import android.app.Activity;

import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.exception.ServerFailedException;
import com.talvetor.guahao.util.ServerTask;
import com.talvetor.yihuantong.adapter.ShiftScheduleAdapter;
import com.talvetor.yihuantong.server.entity.ApplyScheduleRequest;
import com.talvetor.yihuantong.server.entity.ApplyScheduleResponse;

import org.json.JSONException;

public class ApplyScheduleTask extends ServerTask {

    final ApplyListFragment fragment;

    @Inject
    private ServerApi mStub;

    protected ApplyScheduleTask(ApplyListFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public Object call() throws ServerFailedException, JSONException {
        return fetchSchedule();
    }

    public ApplyScheduleResponse fetchSchedule() throws ServerFailedException,
            JSONException {
        return mStub.getApplySchedule(ApplyScheduleRequest.create());
    }

    @Override
    public void onSuccess(Object data) {
        showSchedule((ApplyScheduleResponse) data);
    }

    public void showSchedule(ApplyScheduleResponse response) {
        super.onSuccess(response);
        // The fragment's button is null until onViewCreated has run; in that case no adapter is
        // set and nothing expands.
        if (fragment.shiftTableButton != null) {
            ShiftScheduleAdapter adapter = new ShiftScheduleAdapter(getActivity(),
                    response.getItems());
            fragment.shiftTableButton.setAdapter(adapter);
            fragment.shiftTableButton.expand();
        }
    }

}
