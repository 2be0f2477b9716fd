package com.dramelix.update;

/**
 * The background check: posts 1 to the checker's handler only when the server offers an update;
 * otherwise it shows nothing and lets the next silent check run.
 */
class SilentCheckRunnable implements Runnable {
	final UpdateChecker checker;

	SilentCheckRunnable(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public void run() {
		int code = checker.downloadHelper.checkForUpdate();
		if (code == 200 && checker.downloadHelper.getUpdateInfo() != null
				&& checker.downloadHelper.getUpdateInfo().url != null) {
			checker.sendMessageWhat(1);
		} else {
			checker.silentUpdate = false;
		}
	}
}
