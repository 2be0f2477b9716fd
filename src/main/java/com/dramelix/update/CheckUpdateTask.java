/*
 * Runs the automatic update check off the UI thread and posts one result code to the manager's
 * handler. It posts 1 for a 200 that has an update URL, 19 for a 200 without one, and 0 for any
 * other code.
 */
package com.dramelix.update;

class CheckUpdateTask implements Runnable {

	final private UpdateManager manager;

	CheckUpdateTask(UpdateManager manager) {
		this.manager = manager;
	}

	public void run() {
		// Cleared first, so a true left over from an earlier check cannot suppress the 19 post
		// when this check finds no URL.
		manager.hasNewVersion = false;
		manager.resultCode = manager.helper.checkUpdate();

		if (manager.resultCode == 200) {
			if (manager.helper.getUpdateUrl() != null
					&& manager.helper.getUpdateUrl().url != null) {
				manager.hasNewVersion = true;
				manager.postResult(1);
			}
			if (!manager.hasNewVersion) {
				manager.postResult(19);
			}
		} else {
			manager.postResult(0);
		}
	}
}
