/*
 * Consumes long presses on the departure airport text, so the press does nothing and no click
 * follows.
 */
package com.dramelix.threadchat;

import android.view.View;

class PlaneOriginLongClickListener implements View.OnLongClickListener {
    final PlaneTicketHolder owner;

    PlaneOriginLongClickListener(PlaneTicketHolder owner) {
        this.owner = owner;
    }

    public boolean onLongClick(View view) {
        return true;
    }
}
