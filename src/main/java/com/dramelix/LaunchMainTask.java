/*
 * Opens MainActivity from the application context.
 */
package com.dramelix;

import android.content.Intent;
import android.os.Build;

import com.dramelix.ui.MainActivity;

class LaunchMainTask implements Runnable {
	final DrameLixApp app;

	LaunchMainTask(DrameLixApp cx) {
		app = cx;
	}

	@Override
	public void run() {
		Intent anIntent = new Intent();
		anIntent.setClass(app, MainActivity.class);
		// FLAG_ACTIVITY_CLEAR_TASK exists only from API 11. Below that only NEW_TASK is set, which
		// is required when starting from a non-activity context.
		if(Build.VERSION.SDK_INT < 11) {
			anIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			anIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		app.startActivity(anIntent);
	}
}
