/*
 * Runnable that restores each blocked message in the list through the app's restoreSpamMsg, then
 * deletes every spam row for the stored number. Progress goes to the activity's updateHandler as
 * what=0 messages, and a final what=1 message carries the number.
 */
package com.dramelix.ui;

import android.os.Message;

import com.dramelix.bean.ChatRecord;
import com.dramelix.os.SmsDatabaseHelper;

import java.util.ArrayList;

class BatchSaveRunnable implements Runnable {
	final SpamFilterListActivity activity;
	final ArrayList list;
	final String number;
	BatchSaveRunnable(SpamFilterListActivity spamFilterListActivity,
			ArrayList ItemList, String number) {
		this.activity = spamFilterListActivity;
		this.list = ItemList;
		this.number = number;
	}

	@Override
	public void run() {
		for (int i = 0; i < list.size(); i++) {
			ChatRecord entry = (ChatRecord) list.get(i);
			activity.app.restoreSpamMsg(
					entry.date, 
					entry.address, 
					entry.body, entry.simId);
			Message msg = new Message();
			msg.what = 0;
			// arg1 is the zero-based index, so for 4 items the last progress message carries 3,
			// not 4.
			msg.arg1 = i;
			activity.updateHandler.sendMessage(msg);
		}
		SmsDatabaseHelper.getInstance().deleteSpamByAddress(number);
    	Message msg = new Message();
    	msg.what = 1;
    	msg.obj = number;
    	activity.updateHandler.sendMessage(msg);
	}
};
