/*
 * Shows the fun_chunjie_theme help topic: on click it loads that title and detail text and opens
 * them in the activity's chunjieThemeLayout.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class SpringFestivalThemeClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    SpringFestivalThemeClickListener(final FunctionHelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.title = activity.getResources().getString(R.string.fun_chunjie_theme);
        activity.description = activity.getResources().getString(R.string.fun_chunjie_theme_detail);
        // The shared activity fields are overwritten before showDetail and hold this topic
        // afterwards.
        activity.showDetail(activity, activity.chunjieThemeLayout, activity.title,
                activity.description);
    }
}
