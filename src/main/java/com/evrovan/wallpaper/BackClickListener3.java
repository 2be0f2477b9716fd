package com.evrovan.wallpaper;

import android.view.View;

/**
 * Click listener on flydevices activity close button, to close current window
 *
 */
class BackClickListener3 implements View.OnClickListener {
    final FlyDevicesManageActivity activity;

    BackClickListener3(FlyDevicesManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Routed through onBackPressed so the close button acts like the back key.
        activity.onBackPressed();
    }

}
