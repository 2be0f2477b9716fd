/*
 * Hides the operate layout when run. INVISIBLE keeps the layout's space, where GONE would give it
 * up.
 */
package com.evrovan.wallpaper;

import android.view.View;

final class HideLayoutRunnable implements Runnable {

    final ImageOperateLayout layout;

    HideLayoutRunnable(ImageOperateLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setVisibility(View.INVISIBLE);
    }
}
