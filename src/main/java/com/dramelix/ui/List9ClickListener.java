/*
 * Shows the function_list_9 help topic: on click it loads that title and its instruction text and
 * opens them in the activity's layout9.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class List9ClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    List9ClickListener(final FunctionHelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.title = activity.getResources().getString(
                R.string.function_list_9);
        activity.description = activity.getResources().getString(
                R.string.function_list_9_instruction);
        // The title and description stored on the activity replace any earlier topic before the
        // detail view opens.
        activity.showDetail(activity, activity.layout9, activity.title,
                activity.description);
    }
}
