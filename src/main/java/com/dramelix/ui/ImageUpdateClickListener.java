/*
 * Shows the fun_image_updata help topic: on click it loads that title and detail text and opens
 * them in the activity's imageUpdateLayout.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class ImageUpdateClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    ImageUpdateClickListener(final FunctionHelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.title = activity.getResources().getString(R.string.fun_image_updata);
        activity.description = activity.getResources().getString(R.string.fun_image_updata_detail);
        // The title and description fields are overwritten here and the same values are passed on.
        activity.showDetail(activity, activity.imageUpdateLayout, activity.title,
                activity.description);
    }
}
