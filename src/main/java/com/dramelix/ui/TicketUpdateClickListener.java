/*
 * Shows the fun_ticket_update help topic: on click it loads that title and detail text and opens
 * them in the activity's ticketUpdateLayout.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class TicketUpdateClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    TicketUpdateClickListener(final FunctionHelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.title = activity.getResources().getString(R.string.fun_ticket_update);
        activity.description = activity.getResources().getString(R.string.fun_ticket_update_detail);
        // The activity's title and description hold this topic until another listener overwrites
        // them.
        activity.showDetail(activity, activity.ticketUpdateLayout, activity.title,
                activity.description);
    }
}
