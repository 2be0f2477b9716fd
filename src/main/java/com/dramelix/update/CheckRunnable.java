package com.dramelix.update;

/**
 * The check the user asked for: asks the server, then posts 1 (update found), 19 (up to date),
 * 38 (server error) or 0 (no network) to the checker's handler, which shows the outcome.
 */
class CheckRunnable implements Runnable {
	final UpdateChecker checker;

	CheckRunnable(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public void run() {
		int code = checker.downloadHelper.checkUpdateManually();
		if (code == 200) {
			if (checker.downloadHelper.getUpdateInfo() != null && checker.downloadHelper.getUpdateInfo().url != null) {
				checker.sendMessageWhat(1);
			} else {
				checker.sendMessageWhat(19);
			}
		} else if (code == 500) {
			checker.sendMessageWhat(38);
		} else {
			checker.sendMessageWhat(0);
		}
	}
}
