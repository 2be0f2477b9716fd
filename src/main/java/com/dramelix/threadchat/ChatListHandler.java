/*
 * Runs chat-list activity tasks by message code: 100 reloads the background and starts ChatService
 * with the "ChatListActivity_OnResume" action, 102 shows the session's reply numbers anchored at
 * the view whose id is in arg1, 103 closes the send popup if it is showing, and 104 scrolls the
 * list to its end.
 */
package com.dramelix.threadchat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler for ChatListActivity messages (weak reference to avoid leaks).
 */
class ChatListHandler extends Handler {
    private final WeakReference activityRef;

    ChatListHandler(ChatListActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        // The activity is held weakly; once it has been collected, get returns null and every
        // message is dropped.
        ChatListActivity activity = (ChatListActivity) this.activityRef.get();
        if (activity != null) {
            if (msg.what == 100) {
                activity.loadBackground();
                Intent service = new Intent("ChatListActivity_OnResume");
                service.setClass(activity, ChatService.class);
                activity.startService(service);
            } else if (msg.what == 102) {
                ChatMessageUtils.showChangeReplyNumbers(activity.findViewById(msg.arg1),
                        activity.chatSession.getNumbers(), activity);
            } else if (msg.what == 103) {
                if (activity.sendPopup != null && activity.sendPopup.isShowing()) {
                    activity.sendPopup.dismiss();
                }
            } else if (msg.what == 104) {
                activity.chatListView.scrollToEnd();
            }
        }
    }
}
