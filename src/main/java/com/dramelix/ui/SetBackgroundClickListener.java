/*
 * Shows the fun_set_bg help topic: on click it loads that title and the function_set_bg_detail
 * text and opens them in the activity's chatListBgLayout.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class SetBackgroundClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    SetBackgroundClickListener(final FunctionHelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.title = activity.getResources().getString(R.string.fun_set_bg);
        activity.description = activity.getResources().getString(
                R.string.function_set_bg_detail);
        // The shared fields are overwritten first, then passed on unchanged.
        activity.showDetail(activity, activity.chatListBgLayout, activity.title,
                activity.description);
    }
}
