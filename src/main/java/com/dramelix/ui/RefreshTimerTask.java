/*
 * Timer task that posts a message with what = 0 to the owner's handler on each run. The work that
 * follows runs on the handler's looper thread, not on the timer thread.
 */
package com.dramelix.ui;

import android.os.Message;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
    final ChatListActivitySetLocalBg owner;

    RefreshTimerTask(ChatListActivitySetLocalBg owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 0;
        owner.handler.sendMessage(msg);
    }
}
