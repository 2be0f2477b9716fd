package com.dramelix.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing streams.
 */
public class IoUtils {

	/** Closes the stream; a failure is logged. */
	public static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				FileLogger.logException("IoUtils", e);
			}
		}
	}

	/** Closes the stream and ignores any failure. */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
