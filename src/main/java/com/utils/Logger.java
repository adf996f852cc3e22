/*
 * Writes debug and verbose log lines under the single tag "CallBreak".
 */
package com.utils;

import android.util.Log;

public class Logger {
	private static final String TAG = "CallBreak";

	public static void log(String message) {
		Log.d(TAG, message);
	}

	public static void logVerbose(String message) {
		Log.v(TAG, message);
	}
}
