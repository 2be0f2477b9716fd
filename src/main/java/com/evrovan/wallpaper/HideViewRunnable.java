/*
 * Hides the list view's message bar with GONE, so it takes no layout space.
 */
package com.evrovan.wallpaper;

import android.view.View;

class HideViewRunnable implements Runnable {
    final ImageListView listView;

    HideViewRunnable(ImageListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        this.listView.messageBar.setVisibility(View.GONE);
    }
}
