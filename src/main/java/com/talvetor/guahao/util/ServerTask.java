/*
 * A RoboAsyncTask that shows a progress dialog from onPreExecute until onSuccess or onException
 * dismisses it. Cancelling the dialog cancels the task through ServerTaskCancelListener. On
 * failure the exception is mapped by ErrorMessages and shown as a toast. Subclasses that override
 * onSuccess or onException must call super, or the dialog stays open.
 */
package com.talvetor.guahao.util;

import android.app.Activity;
import android.app.ProgressDialog;

import com.talvetor.yihuantong.R;

import roboguice.util.RoboAsyncTask;

public abstract class ServerTask<E> extends RoboAsyncTask<E> {
	private ProgressDialog progressDialog;

	protected ServerTask( Activity activity )
	{
		super(activity);

		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getResources().getText(R.string.loading_data_ing));
		progressDialog
				.setOnCancelListener(new ServerTaskCancelListener(this));
	}

	protected void setMessage( String message )
	{
		progressDialog.setMessage(message);
	}

	protected void setProgressStyle( int style )
	{
		progressDialog.setProgressStyle(style);
	}

	protected void setProgress( int total, int progress )
	{
		// The max is set before progress so progress is measured against the new total.
		progressDialog.setMax(total);
		progressDialog.setProgress(progress);
	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
	}

	@Override
	protected void onSuccess( E result )
	{
		progressDialog.dismiss();
	}

	@Override
	protected void onException( Exception e ) {
		e.printStackTrace();
		progressDialog.dismiss();
		ToastHelper.showToast(getActivity(), ErrorMessages.getErrorMessage(e));
	}

	public Activity getActivity() {
		// The cast holds because the context passed to super is the Activity given to the
		// constructor.
		return (Activity) getContext();
	}
}
