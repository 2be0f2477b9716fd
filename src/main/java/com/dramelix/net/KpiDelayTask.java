package com.dramelix.net;

import com.dramelix.os.SmsDatabaseHelper;

/**
 * delay holds the value that setKpiValue writes for url, replacing what is stored.
 */
final class KpiDelayTask implements Runnable {

	final String url;
	final long delay;

	KpiDelayTask(final String url, final long delay) {
		this.url = url;
		this.delay = delay;
	}

	@Override
	public void run() {
		final SmsDatabaseHelper dbHelper = SmsDatabaseHelper.getInstance();
		dbHelper.setKpiValue(url, delay);
	}
}
