/*
 * Runs a user-triggered update check on a background thread and posts the outcome to the manager's
 * handler. A 200 with an update URL posts 1, a 500 posts 38, and any code other than 200 or 500
 * posts 0.
 */
package com.dramelix.update;

class FetchUpdateTask implements Runnable {
      
	final private UpdateManager manager;
    
	FetchUpdateTask(UpdateManager manager) {
		this.manager = manager;
	}

	public void run() {
		manager.resultCode = manager.helper.checkUpdateManually();
		if (manager.resultCode == 200)  {
			if (manager.helper.getUpdateUrl() != null && manager.helper.getUpdateUrl().url != null) {
				manager.hasNewVersion = true;
				manager.postResult(1);
			}			 
			// hasNewVersion is not cleared in this task, so 19 is posted after a 200 without a URL
			// only if the flag is still false from earlier.
			if (!manager.hasNewVersion) {
				manager.postResult(19);
			}  
		} else if (manager.resultCode == 500)  {
			manager.postResult(38);
		} else {
			manager.postResult(0);
		}
	}
}
