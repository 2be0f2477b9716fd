/*
 * Shows the fun_bless_sms help topic: on click it loads that title and detail text and opens them
 * in the activity's blessSmsLayout.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class BlessSmsClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    BlessSmsClickListener(final FunctionHelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.title = activity.getResources().getString(R.string.fun_bless_sms);
        activity.description = activity.getResources().getString(R.string.fun_bless_sms_detail);
        // The shared activity fields are overwritten on each click, so they hold this topic
        // afterwards.
        activity.showDetail(activity, activity.blessSmsLayout, activity.title,
                activity.description);
    }
}
