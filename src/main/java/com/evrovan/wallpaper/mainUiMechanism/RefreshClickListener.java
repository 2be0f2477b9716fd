/*
 * Debounced click handler that returns the list to its first selection. A click that passes the
 * time check first lets the scroll-back handler slide a side panel home. Only if nothing was
 * scrolled does it send onSelect: a ListInfo for adapter type 0, or a SelectionInfo for type 1.
 * Other types send nothing.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

import com.evrovan.wallpaper.cache.PageCache;

class RefreshClickListener implements View.OnClickListener {
    private long lastClickTime;
    final ThumbnailList list;

    RefreshClickListener(ThumbnailList list) {
        this.list = list;
        lastClickTime = 0L;
    }

    @Override
    public void onClick(View view) {
        long currTime = System.currentTimeMillis();
        // Clicks within one second of the previous one are ignored
        if(currTime - lastClickTime >= 1000L || currTime - lastClickTime < 0L) {
            lastClickTime = currTime;
            if(!this.list.scrollTouchHandler.checkScrollBack()) {
                if(this.list.listView.getMultipleAdapterType() == 0) {
                    ListInfo info = new ListInfo();
                    // Index -1 is sent with the first cached entry's time and title instead of a
                    // real row position.
                    info.index = -1;
                    info.time = PageCache.getDefault().getFirstTime();
                    info.title = PageCache.getDefault().getFirstTitle();
                    this.list.thumbnailListener.onSelect(0, info);
                } else if(this.list.listView.getMultipleAdapterType() == 1) {
                    SelectionInfo info = new SelectionInfo();
                    info.position = -1;
                    info.selected = false;
                    this.list.thumbnailListener.onSelect(2, info);
                }
            }

        } else {
            // A rejected click still updates the timestamp, so taps that keep coming less than a
            // second apart are all ignored.
            lastClickTime = currTime;
        }
    }
}
