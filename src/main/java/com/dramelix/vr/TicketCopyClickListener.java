/*
 * Copies the train number of the activity's ticket, read at click time, to the app through
 * copyText.
 */
package com.dramelix.vr;

import android.view.View;

import com.dramelix.DrameLixApp;

class TicketCopyClickListener implements View.OnClickListener {
    final SingleTrainTicketActivity activity;
    
    TicketCopyClickListener(SingleTrainTicketActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        DrameLixApp.getInstance().copyText(activity.ticket.trainNumber);
    }
}
