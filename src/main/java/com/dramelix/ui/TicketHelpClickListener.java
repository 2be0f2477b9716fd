/*
 * Shows the fun_ticket help topic: on click it loads that title and the function_ticket_detail
 * text and opens them in the activity's ticketLayout.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class TicketHelpClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    TicketHelpClickListener(final FunctionHelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.title = activity.getResources().getString(R.string.fun_ticket);
        activity.description = activity.getResources().getString(
                R.string.function_ticket_detail);
        // The activity fields are overwritten first, replacing any earlier topic.
        activity.showDetail(activity, activity.ticketLayout, activity.title,
                activity.description);
    }
}
