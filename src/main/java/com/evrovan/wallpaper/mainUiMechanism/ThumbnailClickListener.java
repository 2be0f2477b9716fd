/*
 * Click handler for grid thumbnails that sends action 3 with the tapped item's position. It shares
 * the adapter's lastUpdateTime for a one-second debounce, lets a pending scroll back take the tap
 * instead, and skips views whose index is -1.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

class ThumbnailClickListener implements View.OnClickListener {
    final ThumbnailGridAdapter2 adapter;

    ThumbnailClickListener(ThumbnailGridAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        long currTime = System.currentTimeMillis();
        // Clicks within one second of the previous one are ignored
        if(currTime - adapter.lastUpdateTime >= 1000L || currTime - adapter.lastUpdateTime < 0L) {
            adapter.lastUpdateTime = currTime;
            if(!adapter.adapterListener.checkScrollBack()) {
                int pos = ((ThumbnailImageView)view).getIndex();
                if(pos != -1) {
                    SelectionInfo info = new SelectionInfo();
                    info.position = pos;
                    info.selected = adapter.hasStatusBarOffset();
                    adapter.listener.onAction(3, info);
                }
            }
        } else {
            // Updating the time on a rejected click means a tap passes only after a full second
            // with no tap of any kind.
            adapter.lastUpdateTime = currTime;
        }
    }
}
