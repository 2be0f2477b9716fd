/*
 * Shows the fun_quickreply help topic: on click it loads that title and the
 * function_quickreply_detail text and opens them in quickReplyLayout.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class QuickReplyClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    QuickReplyClickListener(final FunctionHelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.title = activity.getResources().getString(
                R.string.fun_quickreply);
        activity.description = activity.getResources().getString(
                R.string.function_quickreply_detail);
        // Both strings are stored on the activity first, replacing whatever topic was shown
        // before.
        activity.showDetail(activity, activity.quickReplyLayout, activity.title,
                activity.description);
    }
}
