/*
 * Cancels the task, with interruption allowed, when its progress dialog is cancelled.
 */
package com.talvetor.guahao.util;

import android.content.DialogInterface;

class ServerTaskCancelListener implements DialogInterface.OnCancelListener {
	final ServerTask task;

	ServerTaskCancelListener( ServerTask task )
	{
		this.task = task;
	}

	@Override
	public void onCancel( DialogInterface dialog ) {
		task.cancel(true);
	}
}
