/*
 * Shows the function_setdefault help topic: on click it loads that title and detail text and opens
 * them in the activity's setDefaultLayout.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class SetDefaultClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    SetDefaultClickListener(final FunctionHelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.title = activity.getResources().getString(
                R.string.function_setdefault);
        activity.description = activity.getResources().getString(
                R.string.function_setdefault_detail);
        // The activity fields now hold this topic, replacing the previous one, and the same values
        // go to showDetail.
        activity.showDetail(activity, activity.setDefaultLayout, activity.title,
                activity.description);
    }
}
