/*
 * Increments the stored KPI counter named by the message on a pool thread, as queued by
 * KpiManager.submitKpiString.
 */
package com.dramelix.net;

import com.dramelix.os.SmsDatabaseHelper;

class StringSendTask implements Runnable {
    
    private final String message;

    StringSendTask(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        SmsDatabaseHelper.getInstance().incrementKpi(message);
    }
}
