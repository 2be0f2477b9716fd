/*
 * Adds a fixed amount to the stored KPI for a key on a pool thread; unlike KpiMapTask, zero or
 * negative amounts are written as given.
 */
package com.dramelix.net;

import com.dramelix.os.SmsDatabaseHelper;

class KpiValueTask implements Runnable {
    
    private final String message;
    private final long value;
    

    KpiValueTask(String message,long value) {
        this.message = message;
        this.value = value;
    }

    @Override
    public void run() {
        SmsDatabaseHelper.getInstance().addKpiValue(message, value);
    }
}
