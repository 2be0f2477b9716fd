/*
 * Click handler that turns any click on its view into a back press on the given
 * ImageManageActivity.
 */
package com.evrovan.wallpaper;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final ImageManageActivity activity;

    BackClickListener(ImageManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

}
