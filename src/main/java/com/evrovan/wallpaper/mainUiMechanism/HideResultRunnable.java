/*
 * Delayed task that hides the list's update layout; ThumbnailStateController posts it two seconds
 * after showing an update message.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class HideResultRunnable implements Runnable {
    final ThumbnailStateController controller;

    HideResultRunnable(ThumbnailStateController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.list.updateLayout.setVisibility(View.GONE);
    }
}
