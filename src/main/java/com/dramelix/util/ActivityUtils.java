package com.dramelix.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen facts of an activity.
 */
public class ActivityUtils {

	/** The width of the activity's display in pixels. */
	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
