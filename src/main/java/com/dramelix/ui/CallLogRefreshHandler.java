/*
 * Handles message 1 sent by CallLogLoadThread, on the thread that created this handler. It
 * refreshes missing numbers, the confirm button and the list, then hides the loading footer. Other
 * message codes are ignored.
 */
package com.dramelix.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dramelix.util.FileLogger;

class CallLogRefreshHandler extends Handler {

	final CreateCallLogActivity activity;

	CallLogRefreshHandler(CreateCallLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			FileLogger.debug("CreateCallLogActivity",
					"handler ----------------------= ");
			activity.collectMissingNumbers();
			activity.updateSureButton();
			activity.adapter.notifyDataSetChanged();
			activity.footerLayout.setVisibility(View.GONE);
			// Loading is complete when loadedEndIndex equals totalCallLogNum. Only then is the
			// footer removed for good, so no further loads are offered.
			if (activity.adapter.loadedEndIndex == activity.adapter.totalCallLogNum) {
				activity.contactList.removeFooterView(activity.footerLayout);
			}

			break;
		}
	}

};
