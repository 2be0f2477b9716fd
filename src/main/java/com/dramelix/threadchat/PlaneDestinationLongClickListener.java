/*
 * Consumes long presses on the arrival airport text, so the press does nothing and no click
 * follows it.
 */
package com.dramelix.threadchat;

import android.view.View;

class PlaneDestinationLongClickListener implements View.OnLongClickListener {
    final PlaneTicketHolder owner;

    PlaneDestinationLongClickListener(PlaneTicketHolder owner) {
        this.owner = owner;
    }

    public boolean onLongClick(View view) {
        return true;
    }
}
