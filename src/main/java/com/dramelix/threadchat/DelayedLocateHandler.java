package com.dramelix.threadchat;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handles delayed locate/scroll-to-keyword behavior after list load.
 * Weak reference to avoid holding activity after finish.
 */
class DelayedLocateHandler extends Handler {
    private WeakReference activityRef;
    private String keyword;
    private int index;

    DelayedLocateHandler(ChatListActivity activity, String keyword, int index) {
        this.activityRef = new WeakReference(activity);
        this.keyword = keyword;
        // index carries the list's sourceType, as passed by ChatListViewHandler.
        this.index = index;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any message triggers the locate. If the activity has already been collected, the locate
        // is skipped.
        ChatListActivity activity = (ChatListActivity) this.activityRef.get();
        if (activity != null) {
            activity.sendMsgOnFirstLoading(this.keyword, this.index);
        }
    }
}
