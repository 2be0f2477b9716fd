/*
 * Launches a fixed activity of another installed app by explicit component name through the notify
 * popup's service, after recording a KPI event; a failure to start is caught and printed instead
 * of thrown.
 */
package com.dramelix.widget;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.dramelix.net.KpiMgr;

class DidiLaunchClickListener implements View.OnClickListener {
	final PopupNotify popupNotify;

	public void onClick(View v) {
		KpiMgr.getInstance();
		KpiMgr.submitUrl("ACQ");

		ComponentName componetName = new ComponentName("com.sdu.didi.psnger",
				"com.didi.frame.SplashActivity");

		Intent intent = new Intent();
		// If the target app is not installed, startActivity throws, and the catch keeps the click
		// from crashing.
		try {
			intent.setComponent(componetName);
			// FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.popupNotify.msgService.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	DidiLaunchClickListener(PopupNotify popupNotify) {
		this.popupNotify = popupNotify;
	}
}
