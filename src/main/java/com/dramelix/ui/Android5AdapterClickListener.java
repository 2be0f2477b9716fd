/*
 * Shows the fun_android5_adapter help topic: on click it loads that title and detail text from
 * resources and opens them in the activity's android5Layout.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class Android5AdapterClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    Android5AdapterClickListener(final FunctionHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.title = activity.getResources().getString(R.string.fun_android5_adapter);
        activity.description = activity.getResources().getString(R.string.fun_android5_adapter_detail);
        // The title and description fields are written first and then passed in, so after this
        // call they hold this topic until another listener replaces them.
        activity.showDetail(activity, activity.android5Layout, activity.title,
                activity.description);
    }
}
