/*
 * Like TicketLongClickListener, it returns true for every long press, so the press counts as
 * handled and nothing happens.
 */
package com.dramelix.vr;

import android.view.View;

class TicketLongClickListenerAlt implements View.OnLongClickListener {
    final SingleTrainTicketActivity activity;
    
    TicketLongClickListenerAlt(SingleTrainTicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
