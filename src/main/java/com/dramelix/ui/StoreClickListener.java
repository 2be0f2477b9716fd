/*
 * Shows the fun_store help topic: on click it loads that title and the function_store_detail text
 * and opens them in the activity's storeLayout.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class StoreClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    StoreClickListener(final FunctionHelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.title = activity.getResources().getString(R.string.fun_store);
        activity.description = activity.getResources().getString(
                R.string.function_store_detail);
        // The activity's title and description hold this topic until another listener replaces
        // them.
        activity.showDetail(activity, activity.storeLayout, activity.title,
                activity.description);
    }
}
