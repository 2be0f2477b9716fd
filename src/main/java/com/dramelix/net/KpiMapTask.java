/*
 * Adds each positive value in a key-to-count map to that key's stored KPI total on a pool thread;
 * zero and negative entries are skipped.
 */
package com.dramelix.net;

import com.dramelix.os.SmsDatabaseHelper;

import java.util.Iterator;
import java.util.Map;

class KpiMapTask implements Runnable {
    
    private final Map map;

    KpiMapTask(Map map) {
        this.map = map;
    }

    @Override
    public void run() {
        SmsDatabaseHelper store = SmsDatabaseHelper.getInstance();
        for(Iterator iter = map.entrySet().iterator(); iter.hasNext();) {
            Map.Entry<String, Long> entry = (Map.Entry<String, Long>) iter.next();
            // A value that is not a Long throws ClassCastException here, and a null value throws
            // NullPointerException when unboxed in the next test.
            final Long value = entry.getValue();
            if (value > 0) {
                store.addKpiValue(entry.getKey(), value);
            }
        }
    }
}
