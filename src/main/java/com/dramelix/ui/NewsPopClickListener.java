/*
 * Shows the function_newspspop help topic: on click it loads that title and detail text and opens
 * them in the activity's newsPopLayout.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class NewsPopClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    NewsPopClickListener(final FunctionHelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.title = activity.getResources().getString(
                R.string.function_newspspop);
        activity.description = activity.getResources().getString(
                R.string.function_newspspop_detail);
        // The activity's shared title and description fields keep this topic until another help
        // listener overwrites them.
        activity.showDetail(activity, activity.newsPopLayout, activity.title,
                activity.description);
    }
}
