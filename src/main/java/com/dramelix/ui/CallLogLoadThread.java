/*
 * Loads more call-log items off the UI thread, then sends message 1 to the activity's handler so
 * the list is refreshed there.
 */
package com.dramelix.ui;

import android.os.Message;

class CallLogLoadThread extends Thread {

	final CreateCallLogActivity activity;

	CallLogLoadThread(CreateCallLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.adapter.loadMoreItems();

		Message msg = new Message();
		msg.what = 1;
		activity.handler.sendMessage(msg);
	}

}
