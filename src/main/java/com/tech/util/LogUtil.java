package com.tech.util;

import android.util.Log;

/**
 * <p>Description: The app's log, under one tag.</p>
 */
public class LogUtil {
	private static final String TAG = "panelex";

	public static void d(String strMsg) {
		Log.d(TAG, strMsg);
	}

	public static void e(String strMsg) {
		Log.e(TAG, strMsg);
	}
}
