// Stands in for the usage-statistics SDK's page tracker: a(Context) on resume, b(Context) on pause.
// Nothing is sent; the calls are only counted.
package com.baidu.mobstat;

import android.content.Context;

public class c {
	public static int resumed;
	public static int paused;

	public static void a(Context context) {
		resumed++;
	}

	public static void b(Context context) {
		paused++;
	}
}
