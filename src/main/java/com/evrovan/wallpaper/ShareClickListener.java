/*
 * Puts the list screen into edit mode and records statistics event 91 with the "main" tag.
 */
package com.evrovan.wallpaper;

import android.view.View;

import com.evrovan.wallpaper.util.StatisticsManager;

final class ShareClickListener implements View.OnClickListener {

    final ImageManageListActivity activity;

    ShareClickListener(ImageManageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.enterEditMode();
        StatisticsManager.getInstance().recordEvent(activity, 91,
                new String[]{"main"});
    }
}
