/*
 * Handles the recognize button added by MessagePopupMenu.showMenu; with a positive count it opens
 * a NameRecognizeDialog for the held message and closes the main menu, and a count of 0 makes the
 * tap do nothing.
 */
package com.dramelix.threadchat;

import android.view.View;

import com.dramelix.widget.NameRecognizeDialog;

/**
 * Handles smart-recognition button click in popup menu.
 */
class RecognizeClickListener implements View.OnClickListener {
    final MessagePopupMenu menu;
    final int count;

    RecognizeClickListener(MessagePopupMenu menu, int count) {
        this.menu = menu;
        this.count = count;
    }

    @Override
    public void onClick(View v) {
        if (this.count > 0) {
            new NameRecognizeDialog(this.menu.activity).showFor(this.menu.holder.node);
            this.menu.menu.dismiss();
        }
    }
}
