/*
 * Runnable that deletes the message thread for the stored address through SmsMessageStore. Once
 * the deletion returns, it posts a what=1 message to the activity's handler.
 */
package com.dramelix.ui;

import android.os.Message;

import com.dramelix.util.SmsMessageStore;

class SaveNumberRunnable implements Runnable {
	final SpamFilterListActivity activity;
	final String number;
	SaveNumberRunnable(SpamFilterListActivity spamFilterListActivity,
			String number) {
		this.activity = spamFilterListActivity;
		this.number = number;
	}

	@Override
	public void run() {
        SmsMessageStore.deleteThreadByAddress(number);
        Message mes = new Message();
        mes.what = 1;
        activity.handler.sendMessage(mes);
	}
};
