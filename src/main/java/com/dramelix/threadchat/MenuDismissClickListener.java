/*
 * Set on the main popup menu's root content view; a tap there that no button consumes closes the
 * menu.
 */
package com.dramelix.threadchat;

import android.view.View;

/**
 * Dismisses main menu when clicking outside buttons.
 */
class MenuDismissClickListener implements View.OnClickListener {
    final MessagePopupMenu menu;

    MenuDismissClickListener(MessagePopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.menu.dismiss();
    }
}
