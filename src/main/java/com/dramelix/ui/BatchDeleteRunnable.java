/*
 * Runnable that restores each blocked message in the list through the app's restoreSpamMsg, then
 * deletes all spam rows for the chat's address. It reports to the activity's handler with a what=0
 * message carrying the item index after each restore, and one what=1 message carrying the address
 * once the deletion is done.
 */
package com.dramelix.ui;

import android.os.Message;

import com.dramelix.bean.ChatRecord;
import com.dramelix.os.SmsDatabaseHelper;

import java.util.ArrayList;

class BatchDeleteRunnable implements Runnable {
	final SpamListActivity activity;
	final ArrayList list;
	final ChatRecord entry;
	BatchDeleteRunnable(SpamListActivity spamListActivity,
			ArrayList list, ChatRecord chat) {
		this.activity = spamListActivity;
		this.list = list;
		this.entry = chat;
	}

	@Override
	public void run() {
		for (int i = 0; i < list.size(); i++) {
			ChatRecord msg = (ChatRecord) list.get(i);
			activity.app.restoreSpamMsg(
					msg.date, 
					msg.address, 
					msg.body, 
					msg.simId);
			Message m = new Message();
			m.what = 0;
			m.arg1 = i;
			activity.handler.sendMessage(m);
		}
		SmsDatabaseHelper.getInstance().deleteSpamByAddress(entry.address);
    	Message msg = new Message();
    	msg.what = 1;
    	msg.obj = entry.address;
    	activity.handler.sendMessage(msg);
	}
};
