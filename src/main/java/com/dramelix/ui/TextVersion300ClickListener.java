/*
 * Shows the fun_text_version_300 help strings in a RelativeLayout supplied to the constructor,
 * unlike the listeners that take their layout from a field of the activity.
 */
package com.dramelix.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.dramelix.R;

class TextVersion300ClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;
    final RelativeLayout layout;

    TextVersion300ClickListener(final FunctionHelpActivity activity, final RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    public void onClick(View v) {
        activity.title = activity.getResources().getString(
                R.string.fun_text_version_300_title);
        activity.description = activity.getResources().getString(
                R.string.fun_text_version_300_detail);
        // The title and description are still written to the shared activity fields before the
        // detail opens.
        activity.showDetail(activity, layout, activity.title,
                activity.description);
    }
}
