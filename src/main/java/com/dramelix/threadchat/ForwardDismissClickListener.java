/*
 * Set on the forward popup's root content view, so a tap that reaches it rather than a button
 * closes the forward menu.
 */
package com.dramelix.threadchat;

import android.view.View;

/**
 * Dismisses forward menu when clicking outside.
 */
class ForwardDismissClickListener implements View.OnClickListener {
    final MessagePopupMenu menu;

    ForwardDismissClickListener(MessagePopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.forwardMenu.dismiss();
    }
}
