package com.dramelix.threadchat;

import android.os.Message;

import java.util.TimerTask;

/**
 * Posts a message with what = 0 to the activity's UI handler.
 */
class RefreshTimerTask extends TimerTask {
    final ChatListActivity activity;

    RefreshTimerTask(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // run() executes on the timer thread. Sending a message moves the work onto the handler's
        // looper thread.
        Message msg = activity.uiHandler.obtainMessage();
        msg.what = 0;
        activity.uiHandler.sendMessage(msg);
    }
}
