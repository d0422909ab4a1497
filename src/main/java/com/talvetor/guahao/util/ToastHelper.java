/*
 * Shows a short toast from any thread by running a ToastRunnable on the activity's UI thread with
 * the application context. A null activity or an empty message shows nothing.
 */
package com.talvetor.guahao.util;

import android.app.Activity;
import android.text.TextUtils;

public class ToastHelper {
	public static void showToast( final Activity activity, final String message )
	{
		if (activity == null || TextUtils.isEmpty(message))
		{
			return;
		}
		
		activity.runOnUiThread(new ToastRunnable(activity.getApplication(), message));		
	}
	
	public static void showToast( Activity activity, int messageId )
	{
		if (activity == null)
		{
			return;
		}
		
		// Resolves the string and delegates, so an empty resource string is skipped too.
		showToast(activity, activity.getString(messageId));
	}
}
