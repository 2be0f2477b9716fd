/*
 * Shows the function_spamsms_recover help topic: on click it loads that title and detail text and
 * opens them in the activity's spamSmsRecoverLayout.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class SpamSmsRecoverClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    SpamSmsRecoverClickListener(final FunctionHelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.title = activity.getResources().getString(
                R.string.function_spamsms_recover);
        activity.description = activity.getResources().getString(
                R.string.function_spamsms_recover_detail);
        // The activity's title and description now describe this topic, and those same values are
        // passed on to showDetail.
        activity.showDetail(activity, activity.spamSmsRecoverLayout,
                activity.title, activity.description);
    }
}
