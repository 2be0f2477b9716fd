package com.dramelix.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Marks the most recently used number of the contact card, found by ContactMatchTask (what 1,
 * arg1 the index of the number). Holds the activity weakly.
 */
class ContactInfoHandler extends Handler {
	private final WeakReference<ContactInfoActivity> activityRef;

	ContactInfoHandler(ContactInfoActivity activity) {
		this.activityRef = new WeakReference<ContactInfoActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ContactInfoActivity activity = activityRef.get();
		if (activity != null && msg.what == 1) {
			activity.appendRecentLabel(msg.arg1);
		}
	}
}
