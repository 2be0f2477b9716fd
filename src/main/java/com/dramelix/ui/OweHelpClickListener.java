/*
 * Shows the fun_owe help topic: on click it loads that title and detail text and opens them in the
 * activity's oweLayout.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class OweHelpClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    OweHelpClickListener(final FunctionHelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.title = activity.getResources().getString(R.string.fun_owe);
        activity.description = activity.getResources().getString(R.string.fun_owe_detail);
        // The activity fields are overwritten first and then passed on unchanged.
        activity.showDetail(activity, activity.oweLayout, activity.title,
                activity.description);
    }
}
