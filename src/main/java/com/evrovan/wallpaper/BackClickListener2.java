/*
 * Makes a view act like the system back key by calling onBackPressed on the list activity.
 */
package com.evrovan.wallpaper;

import android.view.View;

final class BackClickListener2 implements View.OnClickListener {

    final ImageManageListActivity activity;

    BackClickListener2(ImageManageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
