/*
 * Shows the fun_plane help topic: on click it loads that title and detail text and opens them in
 * the activity's planeLayout.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class PlaneHelpClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    PlaneHelpClickListener(final FunctionHelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.title = activity.getResources().getString(R.string.fun_plane);
        activity.description = activity.getResources().getString(R.string.fun_plane_detail);
        // The activity's title and description hold this topic until another listener replaces
        // them.
        activity.showDetail(activity, activity.planeLayout, activity.title,
                activity.description);
    }
}
