/*
 * Shows the fun_dulble_card help topic: on click it loads that title and detail text and opens
 * them in the activity's dualCardLayout.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class DualCardClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    DualCardClickListener(final FunctionHelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.title = activity.getResources().getString(R.string.fun_dulble_card);
        activity.description = activity.getResources()
                .getString(R.string.fun_dulble_card_detail);
        // The activity's title and description now hold this topic until another listener replaces
        // them.
        activity.showDetail(activity, activity.dualCardLayout, activity.title,
                activity.description);
    }
}
