/*
 * Reopens ImageManageListActivity with the showtype extra set to 0. It finishes the current
 * instance so the new screen replaces it, and applies the slide-in-from-left transition.
 */
package com.evrovan.wallpaper;

import android.content.Intent;
import android.view.View;

final class ShowTypeClickListener implements View.OnClickListener {

    final ImageManageListActivity activity;

    ShowTypeClickListener(ImageManageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ImageManageListActivity.class);
        intent.putExtra("showtype", 0);
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(AnimResources.activity_in_from_left,
                AnimResources.stay);
    }
}
