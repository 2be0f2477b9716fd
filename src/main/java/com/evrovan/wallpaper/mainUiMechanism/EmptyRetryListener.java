/*
 * Retry button handler for the empty view: it puts the empty view back into state 0 and asks the
 * thumbnail listener to retry the type the empty view recorded.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class EmptyRetryListener implements View.OnClickListener {
    final EmptyView emptyView;
    final ThumbnailList list;

    EmptyRetryListener(ThumbnailList list, EmptyView emptyView) {
        this.list = list;
        this.emptyView = emptyView;
    }

    @Override
    public void onClick(View view) {
        this.emptyView.setState(0);
        this.list.thumbnailListener.retryByType(this.emptyView.getType());
    }
}
