package com.dramelix.net;

import com.dramelix.os.SmsDatabaseHelper;

/**
 * Adds one to the stored counter for url on a pool thread.
 */
final class KpiSubmitTask implements Runnable {

	final String url;

	KpiSubmitTask(final String url) {
		this.url = url;
	}

	@Override
	public void run() {
		final SmsDatabaseHelper dbHelper = SmsDatabaseHelper.getInstance();
		dbHelper.incrementKpi(url);
	}
}
