package com.dramelix.net;

import com.dramelix.os.CacheStore;

/**
 * Records the key through addKpi on a pool thread.
 */
class StringSendTask implements Runnable {
    
    private final String message;

    StringSendTask(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        CacheStore.getInstance().addKpi(message);
    }
}
