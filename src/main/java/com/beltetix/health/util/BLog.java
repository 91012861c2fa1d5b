/*
 * Thin wrappers over android.util.Log: v always uses the Beltetix tag, while d takes the caller's
 * tag.
 */
package com.beltetix.health.util;

import android.util.Log;

public class BLog {

	private static final String TAG = "Beltetix";

	public static void v(String msg) {
		Log.v(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
