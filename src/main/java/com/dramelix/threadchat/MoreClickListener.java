/*
 * Wired to the popup menu's more button: puts the activity into batch mode starting at the held
 * message's position, then closes the main menu.
 */
package com.dramelix.threadchat;

import android.view.View;

/**
 * Handles "more" button click in popup menu.
 */
class MoreClickListener implements View.OnClickListener {
    final MessagePopupMenu menu;

    MoreClickListener(MessagePopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        this.menu.activity.enterBatchMode(this.menu.holder.position);
        this.menu.menu.dismiss();
    }
}
