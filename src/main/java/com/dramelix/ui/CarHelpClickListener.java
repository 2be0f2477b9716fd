/*
 * Shows the fun_car help topic: on click it loads that title and detail text and opens them in the
 * activity's carLayout.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class CarHelpClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    CarHelpClickListener(final FunctionHelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.title = activity.getResources().getString(R.string.fun_car);
        activity.description = activity.getResources().getString(R.string.fun_car_detail);
        // The activity's title and description now hold this topic until another listener
        // overwrites them.
        activity.showDetail(activity, activity.carLayout, activity.title,
                activity.description);
    }
}
