package com.evrovan.sledog.core.util;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtil {
	/**
	 * Closes quietly; null is ignored.
	 */
	public static void close(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
