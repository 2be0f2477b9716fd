/*
 * Handler for the spam filter list screen that refreshes the list on a what=1 message and ignores
 * every other code.
 */
package com.dramelix.ui;

import android.os.Handler;
import android.os.Message;

class MainMessageHandler extends Handler {
	final SpamFilterListActivity activity;
	MainMessageHandler(SpamFilterListActivity spamFilterListActivity) {
		activity = spamFilterListActivity;
	}

	@Override
   public void handleMessage(Message msg) {
       switch (msg.what) {
       	case 1:
       		activity.refreshList();
       		break;
       	default:
       		break;
       }
   }
};
