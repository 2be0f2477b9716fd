/*
 * Consumes every long press without acting on it; returning true marks the event as handled.
 */
package com.dramelix.vr;

import android.view.View;

class TicketLongClickListener implements View.OnLongClickListener {
    final SingleTrainTicketActivity activity;
    
    TicketLongClickListener(SingleTrainTicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
