// Stands in for the push-notification client: start(Context) starts it, stop(Context) stops it,
// startAfterLogin(Context) starts it for the doctor who has just signed in. Only the state is kept.
package org.androidpn.client;

import android.content.Context;

public class PushClient {
	public static boolean started;
	public static boolean signedIn;

	public static void start(Context context) {
		started = true;
	}

	public static void stop(Context context) {
		started = false;
		signedIn = false;
	}

	public static void startAfterLogin(Context context) {
		started = true;
		signedIn = true;
	}
}
