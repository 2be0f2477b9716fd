/*
 * Closes the activity's more-menu popup on any key event, then returns false so the event is not
 * consumed and other handlers still receive it.
 */
package com.dramelix.threadchat;

import android.view.KeyEvent;
import android.view.View;

/**
 * Dismisses the popup menu on key events.
 */
class PopupDismissKeyListener implements View.OnKeyListener {
    final ChatListActivity activity;

    PopupDismissKeyListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (activity.moreMenuPopup.isShowing()) {
            activity.moreMenuPopup.dismiss();
        }
        return false;
    }
}
