/*
 * Shows a short toast with a stored message. It uses the application context, so the toast does
 * not depend on the calling activity's context.
 */
package com.talvetor.guahao.util;

import android.app.Application;
import android.widget.Toast;

class ToastRunnable implements Runnable {
	private final Application application;
	private final String message;

	ToastRunnable( Application application, String message )
	{
		this.application = application;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(application, message, Toast.LENGTH_SHORT).show();
	}
}
