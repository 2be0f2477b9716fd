/*
 * Thread holding the ShareHelper that created it; its run method performs no work.
 */
package com.evrovan.wallpaper.datumgr;

class ShareWorker extends Thread {
    final ShareHelper owner;
    
    ShareWorker(ShareHelper helper) {
        super();
        owner = helper;
    }

    @Override
    public void run() {
    }
}
