package com.dramelix.net;

import com.dramelix.os.SmsDatabaseHelper;

/**
 * Adds one to the stored counter for url, the same work as KpiSubmitTask.
 */
final class KpiUploadTask implements Runnable {
    final String url;

    KpiUploadTask(final String url) {
      this.url = url;
    }
    
    @Override
    public void run() {
		final SmsDatabaseHelper dbHelper = SmsDatabaseHelper.getInstance();
		dbHelper.incrementKpi(url);
    }
  }
