/*
 * Reload button handler: it hides the result banner through the event dispatcher, then asks the
 * thumbnail listener to refresh.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final ThumbnailList list;

    ReloadClickListener(ThumbnailList list) {
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        this.list.eventDispatcher.hideResultBanner();
        this.list.thumbnailListener.onRefresh();
    }
}
