/*
 * Runs on the updater's Timer thread and posts message 1 to the given handler, so the fetch
 * continues on the handler's thread.
 */
package com.dramelix.update;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

class UpdateTimerTask extends TimerTask {
	final HeadPicUpdater owner;
	final Handler handler;
	
	UpdateTimerTask(HeadPicUpdater headPicUpdater, Handler handler) {
		super();
		owner = headPicUpdater;
		this.handler = handler;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}
}
