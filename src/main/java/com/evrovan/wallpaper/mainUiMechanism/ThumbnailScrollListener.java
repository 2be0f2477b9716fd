/*
 * Scroll listener that keeps the banner aligned with the list header and updates the title bar
 * from the page cache. While the image wall is unscrolled, both scroll callbacks move the banner
 * to minus the header's top. Scroll events on adapter type 0 also set the title for the first
 * visible row.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.widget.AbsListView;

import com.evrovan.wallpaper.cache.PageCache;

class ThumbnailScrollListener implements AbsListView.OnScrollListener {
    final ThumbnailList list;

    ThumbnailScrollListener(ThumbnailList list) {
        this.list = list;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        if(firstVisible == 0) {
            if(this.list.header == null || this.list.banner == null) {
                return;
            }

            // Keep the banner in step with the list header
            if(this.list.imageWall.getScrollY() == 0) {
                // A header whose top has moved to -120 scrolls the banner to y 120, so the banner
                // moves up with the header.
                int scrollY = -this.list.header.getTop();
                this.list.banner.scrollTo(0, scrollY);
            }
        }

        // Title updates are skipped when the list holds exactly two rows; otherwise the title is
        // looked up by first visible position.
        if(totalCount != 2 && this.list.listView.getMultipleAdapterType() == 0) {
            this.list.eventDispatcher.setTitle(PageCache.getDefault().getTitleAt(firstVisible));
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(this.list.header == null || this.list.banner == null) {
            return;
        }

        if(this.list.imageWall.getScrollY() == 0) {
            int scrollY = -this.list.header.getTop();
            this.list.banner.scrollTo(0, scrollY);
        }

    }
}
