package com.evrovan.wallpaper.util;

import android.util.Log;

/**
 * Log wrapper of the wallpaper module; CommonUtils.setDebugMode turns the debug and verbose lines on.
 */
public class DebugLog {

	static boolean debug = false;

	public static void logError(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void logDebug(String tag, String msg) {
		if (debug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void logVerbose(String tag, String msg) {
		if (debug) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void logInfo(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
