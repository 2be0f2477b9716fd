/*
 * Retry button handler: it hides the result banner through the event dispatcher, then calls
 * onRetry on the thumbnail listener.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ThumbnailList list;

    RetryClickListener(ThumbnailList list) {
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        this.list.eventDispatcher.hideResultBanner();
        this.list.thumbnailListener.onRetry();
    }
}
