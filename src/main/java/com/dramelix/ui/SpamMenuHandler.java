/*
 * Handler that turns delayed list messages into actions on the spam list screen. A what=1000
 * message opens SpamChatListActivity for the address of the record at arg1. A what=2000 message
 * opens the item menu for that position. Other codes get only the debug log.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dramelix.bean.ChatRecord;
import com.dramelix.util.FileLogger;

class SpamMenuHandler extends Handler {
	final SpamListActivity activity;
	SpamMenuHandler(SpamListActivity spamListActivity) {
		activity = spamListActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		FileLogger.debug("SpamList", "mMenuHandler handleMessage id="+msg.what);
		int position = 0;
		switch (msg.what) {
		case 1000:
			// A pending click is dropped while menuOpen is set; the long-press menu's Cancel,
			// Clear and Delete buttons clear the flag again.
			if (activity.menuOpen) {
				return;
			}
			position = msg.arg1;
			Intent intent;
			Bundle bundle;
			intent = new Intent();
			bundle = new Bundle();
			bundle.putString("com.dramelix.ui.spam.data.dddress",
					((ChatRecord) activity.items.get(position)).address);
			intent.setClass(activity, SpamChatListActivity.class);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			break;
		case 2000:
			position = msg.arg1;
			activity.showItemMenu(position);
			break;
		}
	}
};
