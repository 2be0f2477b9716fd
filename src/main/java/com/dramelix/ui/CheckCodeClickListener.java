/*
 * Shows the fun_checkcode help topic: on click it loads that title and the
 * function_checkcode_detail text and opens them in checkCodeLayout.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class CheckCodeClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    CheckCodeClickListener(final FunctionHelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.title = activity.getResources().getString(
                R.string.fun_checkcode);
        activity.description = activity.getResources().getString(
                R.string.function_checkcode_detail);
        // Both strings are stored on the activity before showDetail, replacing whatever topic was
        // shown before.
        activity.showDetail(activity, activity.checkCodeLayout, activity.title,
                activity.description);
    }
}
