package com.dramelix.compat;

import android.content.Context;

public class MessageHelper {
	/**
	 * The body is empty, so calling this with any context or number has no effect.
	 */
	public static void onMessage(Context context,String number) {
	}
}
