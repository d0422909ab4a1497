// Stands in for the push-notification client: a(Context) starts it, b(Context) stops it,
// c(Context) starts it for the doctor who has just signed in. Only the state is kept.
package org.androidpn.client;

import android.content.Context;

public class a_2 {
	public static boolean started;
	public static boolean signedIn;

	public static void a(Context context) {
		started = true;
	}

	public static void b(Context context) {
		started = false;
		signedIn = false;
	}

	public static void c(Context context) {
		started = true;
		signedIn = true;
	}
}
