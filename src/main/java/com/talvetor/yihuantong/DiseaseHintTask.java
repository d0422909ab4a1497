/*
 * Fetches disease suggestions for the text typed into ProfessionEditActivity's search box and
 * passes the response to the activity for display. Unlike the other server tasks here, it extends
 * RoboAsyncTask directly.
 */
package com.talvetor.yihuantong;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talvetor.guahao.server.exception.ServerFailedException;
import com.talvetor.yihuantong.server.entity.DiseaseHintRequest;
import com.talvetor.yihuantong.server.entity.DiseaseHintResponse;

import org.json.JSONException;

import roboguice.util.RoboAsyncTask;

class DiseaseHintTask extends RoboAsyncTask {

	final ProfessionEditActivity activity;

	private String keyword;

	protected DiseaseHintTask(ProfessionEditActivity activity, Context context,
			String keyword) {
		super(context);
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
    public Object call() throws ServerFailedException, JSONException {
        return queryHints();
    }

	@Override
    protected void onSuccess(Object result) throws Exception {
        onHintsLoaded((DiseaseHintResponse) result);
    }

	public DiseaseHintResponse queryHints() throws ServerFailedException, JSONException {
        return activity.mStub.getDiseaseHint(DiseaseHintRequest.create(keyword, 8));
    }

	/**
	 * showHints also clears the activity's searching flag and re-queries if the text changed
	 * meanwhile. This callback is what lets the next search run.
	 */
	protected void onHintsLoaded(DiseaseHintResponse res) throws Exception {
		super.onSuccess(res);
		activity.showHints(res);
	}
}
