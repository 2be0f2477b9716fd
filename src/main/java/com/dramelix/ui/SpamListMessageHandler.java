/*
 * Handler for the spam list progress dialog. A what=0 message shows how far arg1 has reached as a
 * percent of activity.total and moves the bar. A what=1 message closes the dialog, shows the
 * recover dialog for the address in obj, then refreshes the list.
 */
package com.dramelix.ui;

import android.os.Handler;
import android.os.Message;

class SpamListMessageHandler extends Handler {
	final SpamListActivity activity;
	SpamListMessageHandler(SpamListActivity spamListActivity) {
		activity = spamListActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			int count = msg.arg1*100 / activity.total;
			activity.progressText.setText(String.valueOf(count)+"%");
			activity.progressBar.setProgress(msg.arg1);
			break;
		case 1:
			activity.progressDialog.dismiss();
			activity.showRecoverDialog((String)msg.obj);
			activity.refreshList();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
};
