/*
 * Increments the stored KPI counter named by the message on a pool thread, as queued by
 * KpiManager.submitRecord.
 */
package com.dramelix.net;

import com.dramelix.os.SmsDatabaseHelper;

class StringUploadTask implements Runnable {
    
    private final String message;

    StringUploadTask(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        SmsDatabaseHelper.getInstance().incrementKpi(message);
    }
}
