/*
 * Closes the activity's menu popup when Back or Menu is pressed, and returns false so the key
 * event is not consumed and other handlers still receive it.
 */
package com.dramelix.threadchat;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final ChatListActivity activity;

    BackKeyListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only the key-down half of a press is handled, so the key-up event does nothing here.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_MENU:
                    activity.menuPopup.dismiss();
                    break;
            }
        }
        return false;
    }

}
