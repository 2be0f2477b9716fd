package com.evrovan.wallpaper.datumgr;

import android.app.Activity;

/**
 * The preview activity while it is shown (null otherwise).
 */
public class PreviewActivityHolder {
	private static Activity activity;

	public static void setActivity(Activity a) {
		activity = a;
	}

	public static Activity getActivity() {
		return activity;
	}
}
