/*
 * Shows the fun_common_vr help topic: on click it loads that title and detail text and opens them
 * in the activity's commonVrLayout.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class CommonVrClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    CommonVrClickListener(final FunctionHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.title = activity.getResources().getString(R.string.fun_common_vr);
        activity.description = activity.getResources().getString(R.string.fun_common_vr_detail);
        // The activity fields are updated first and the same values are passed on, so both agree
        // afterwards.
        activity.showDetail(activity, activity.commonVrLayout, activity.title,
                activity.description);
    }
}
