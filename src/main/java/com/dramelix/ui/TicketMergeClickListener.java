/*
 * Shows the fun_ticket_merge help topic: on click it loads that title and detail text and opens
 * them in the activity's ticketMergeLayout.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class TicketMergeClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    TicketMergeClickListener(final FunctionHelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.title = activity.getResources().getString(R.string.fun_ticket_merge);
        activity.description = activity.getResources().getString(R.string.fun_ticket_merge_detail);
        // The activity's title and description hold this topic until another listener overwrites
        // them.
        activity.showDetail(activity, activity.ticketMergeLayout, activity.title,
                activity.description);
    }
}
