/*
 * On click, reloads messages with false. When the chat list has pending merge changes, it asks for
 * a discard confirmation instead.
 */
package com.dramelix.threadchat;

import android.view.View;

class TogglePanelClickListener implements View.OnClickListener {
    final ChatListActivity activity;

    TogglePanelClickListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.chatListView.hasMergeChanges()) {
            activity.showDiscardConfirm();
            // The reload is skipped in that case.
            return;
        }
        activity.reloadMessages(false);
    }
}
