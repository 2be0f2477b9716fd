/*
 * If the app's message service stub is still null, blocks on the PromptMain monitor until
 * notified; either way it then posts message 0, which PromptMainHandler answers by loading new
 * messages.
 */
package com.dramelix.prompt;

import com.dramelix.util.FileLogger;

class ConnectWaitRunnable implements Runnable {
	final PromptMain main;

	ConnectWaitRunnable(PromptMain main) {
		this.main = main;
	}

    @Override
    public void run() {
        synchronized (main) {
            if (main.app.msgServiceStub == null) {
                FileLogger.debug("PromptMain", "Sleep");
                try {
                    // wait() releases the lock on main, so a thread must notify on that same
                    // object to wake this one; an interrupt is only printed and message 0 is still
                    // sent.
                    main.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            main.handler.sendEmptyMessage(0);
        }
    }
}
