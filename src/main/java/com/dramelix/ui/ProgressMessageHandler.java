/*
 * Handler that drives the spam filter list's progress dialog from worker messages. A what=0
 * message updates the percentage text and the bar from the item index in arg1. A what=1 message
 * closes the dialog and refreshes the list.
 */
package com.dramelix.ui;

import android.os.Handler;
import android.os.Message;

class ProgressMessageHandler extends Handler {

	ProgressMessageHandler(SpamFilterListActivity spamFilterListActivity) {
		activity = spamFilterListActivity;
	}

	final SpamFilterListActivity activity;
	@Override
   public void handleMessage(Message msg) {
       switch (msg.what) {
       	case 0:
       		// Integer percent of activity.total: for example, arg1 of 3 with a total of 8 gives
       		// 300 / 8 = 37%, while the bar receives the raw index 3.
       		int count = msg.arg1*100 / activity.total;
       		activity.progressText.setText(String.valueOf(count)+"%");
       		activity.progressBar.setProgress(msg.arg1);
       		break;
       	case 1:
       		activity.progressDialog.dismiss();
       		activity.refreshList();
       		break;
       	default:
       		break;
       }
       super.handleMessage(msg);
   }
};
