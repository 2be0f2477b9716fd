/*
 * Writes messages through android.util.Log under the Universal Image Loader's ImageLoader tag at
 * the chosen priority. Messages may take String.format arguments, and a stack trace is appended
 * for throwables.
 */
package com.evrovan.wallpaper.imagecache;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class Logger {

	/**
	 * Formats only when arguments are given, so a message with a literal % and no args prints
	 * unchanged. With a throwable and no message, the throwable's own message is used before its
	 * stack trace is appended.
	 */
	private static void write(int priority, Throwable t, String message, Object... args) {
		if (args.length > 0) {
			message = String.format(message, args);
		}

		if (t != null) {
			if (message == null) {
				message = t.getMessage();
			}
			message = String.format("%1$s\n%2$s", message, Log.getStackTraceString(t));
		}

		Log.println(priority, ImageLoader.TAG, message);
	}

	public static void logInfo(String message, Object... args) {
		write(Log.INFO, null, message, args);
	}

	public static void logException(Throwable t) {
		write(Log.ERROR, t, null);
	}

	public static void logWarning(String message, Object... args) {
		write(Log.WARN, null, message, args);
	}

	public static void logError(String message, Object... args) {
		write(Log.ERROR, null, message, args);
	}

	public static void logDebug(String message, Object... args) {
		write(Log.DEBUG, null, message, args);
	}
}
