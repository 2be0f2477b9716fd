/*
 * Shows the fun_spam help topic: on click it loads that title and detail text and opens them in
 * the activity's spamSmsDetailLayout.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class SpamHelpClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    SpamHelpClickListener(final FunctionHelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.title = activity.getResources().getString(R.string.fun_spam);
        activity.description = activity.getResources().getString(R.string.fun_spam_detail);
        // Both strings are stored on the activity first, replacing any earlier topic.
        activity.showDetail(activity, activity.spamSmsDetailLayout, activity.title,
                activity.description);
    }
}
