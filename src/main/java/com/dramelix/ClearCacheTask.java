/*
 * Resets the app's cache, then clears the database thread whose id was given at construction.
 */
package com.dramelix;

import com.dramelix.util.MsgDbHelper;

class ClearCacheTask implements Runnable {
	final DrameLixApp app;
	private final int threadId;

	ClearCacheTask(DrameLixApp chatApp, int i) {
		this.app = chatApp;
		this.threadId = i;
	}

	public void run() {
		this.app.resetCache();
		MsgDbHelper.clearThread(this.threadId);
	}
}
