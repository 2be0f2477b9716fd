/*
 * Handles PromptMain's UI messages: 1000 clears the turn-screen-on window flag, and 0, posted by
 * ConnectWaitRunnable, loads new messages and then sends service message 5.
 */
package com.dramelix.prompt;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.dramelix.util.FileLogger;

class PromptMainHandler extends Handler {
	final PromptMain main;

	PromptMainHandler(PromptMain main) {
		this.main = main;
	}

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored.
        switch (msg.what) {
            case 1000:
                FileLogger.debug("PromptMain", "To finish()");
                main.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                break;
            case 0:
                FileLogger.debug("PromptMain", "Connect OK++++");
                main.loadNewMessages();
                main.app.sendSrvForeMsg(5, null, null);
                break;
        }
    }
}
