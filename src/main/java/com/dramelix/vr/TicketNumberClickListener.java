/*
 * On click, passes the train number of the activity's ticket, read at that moment, to
 * openMapSearch with the view's context.
 */
package com.dramelix.vr;

import android.view.View;

import com.dramelix.DrameLixApp;

class TicketNumberClickListener implements View.OnClickListener {
    final SingleTrainTicketActivity activity;
    
    TicketNumberClickListener(SingleTrainTicketActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        DrameLixApp.openMapSearch(v.getContext(), activity.ticket.trainNumber);
    }
}
