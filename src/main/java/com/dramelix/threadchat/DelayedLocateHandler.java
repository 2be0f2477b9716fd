package com.dramelix.threadchat;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Sends the text the chat was opened with, after a delay, once the list has loaded.
 * Weak reference to avoid holding activity after finish.
 */
class DelayedLocateHandler extends Handler {
    private WeakReference activityRef;
    private String body;
    private int simId;

    DelayedLocateHandler(ChatListActivity activity, String body, int simId) {
        this.activityRef = new WeakReference(activity);
        this.body = body;
        this.simId = simId;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any message triggers the send. If the activity has already been collected, the send is
        // skipped.
        ChatListActivity activity = (ChatListActivity) this.activityRef.get();
        if (activity != null) {
            activity.sendMsgOnFirstLoading(this.body, this.simId);
        }
    }
}
