/*
 * Triggers a main-list refresh and then deletes the drafts of the thread whose id it was given. It
 * runs both steps in that order on whatever thread executes it.
 */
package com.dramelix;

import com.dramelix.util.SmsMessageStore;

class DbCleanupTask implements Runnable {
	final DrameLixApp app;
	final int threadId;
	
	DbCleanupTask(DrameLixApp cx, int n) {
		app = cx;
		threadId = n;
	}
	
	@Override
	public void run() {
		app.sendMainRefresh();
		SmsMessageStore.deleteDrafts(threadId);
	}
}
