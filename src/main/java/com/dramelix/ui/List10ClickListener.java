/*
 * Shows the function_list_10 help topic: on click it loads that title and its instruction text and
 * opens them in the activity's layout10.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class List10ClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    List10ClickListener(final FunctionHelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.title = activity.getResources().getString(
                R.string.function_list_10);
        activity.description = activity.getResources().getString(
                R.string.function_list_10_instruction);
        // The title and description stored on the activity replace any earlier topic before the
        // detail view opens.
        activity.showDetail(activity, activity.layout10, activity.title,
                activity.description);
    }
}
