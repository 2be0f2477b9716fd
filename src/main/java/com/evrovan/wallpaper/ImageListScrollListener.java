/*
 * Scroll listener for ImageListView's grid that keeps the header aligned with the top spacer and
 * sets the header text from the entry at the top. It also triggers paging when the last row
 * appears and, on API 9 and 10, detects the end of a fling itself. onScrollStateChanged opens a
 * gesture by resetting the load flags that onScroll then consumes, so each drag allows at most
 * five load attempts. Entry and selection lookups go through the shared PageCache singleton.
 */
package com.evrovan.wallpaper;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.evrovan.wallpaper.cache.CacheItem;
import com.evrovan.wallpaper.cache.EntryDetail;
import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.mainUiMechanism.DialyBoutiqueAdapter;
import com.evrovan.wallpaper.mainUiMechanism.ThumbnailGridAdapter;

class ImageListScrollListener implements OnScrollListener {

    final ImageListView listView;
    private boolean scrolling;
    private boolean loadRequested;
    /**
     * Counts drag starts since the last idle state; only the first touch-scroll state of a gesture
     * resets the load flags.
     */
    private int dragCount;
    /**
     * Cleared whenever a load fires; it is set again by setCanLoadMore or by a new drag.
     */
    private boolean canLoadMore;
    private int loadAttempts;
    private int lastScrollState;
    /**
     * Top of the first visible child during the current fling. It starts at MIN_VALUE, so the
     * first comparison counts as stopped, and a touch scroll resets it to MAX_VALUE.
     */
    private int lastTop;

    ImageListScrollListener(ImageListView listView) {

        this.listView = listView;
        this.scrolling = false;
        this.loadRequested = false;
        this.dragCount = 0;
        this.canLoadMore = true;
        this.loadAttempts = 0;
        this.lastScrollState = -1;
        this.lastTop = Integer.MIN_VALUE;
    }

    public void setCanLoadMore(boolean loadAble) {
        this.canLoadMore = loadAble;
    }
    
    @Override
    public void onScroll(AbsListView listview, int firstVisible, int visibleCount, int total) {
        // At the first row with the outer container unscrolled, the header is scrolled by minus
        // the spacer's top so it tracks the spacer, e.g. a spacer top of -40 scrolls the header to
        // y 40.
        if (firstVisible == 0) {   //refresh header position
            if (this.listView.topSpacer == null || this.listView.headerView == null) {
                return;
            }
            int scrollY = this.listView.scrollContainer.getScrollY();
            if (scrollY == 0) {
                int top = this.listView.topSpacer.getTop();
                this.listView.headerView.scrollTo(0, -top);
            }
        }

        // A total of exactly 2 skips tip, paging and fling handling altogether.
        if (total != 2) {
            // change daily tip text.
            if (!this.listView.gridView.getAdapterType().equals("thumb")) {
                // Adapter position p maps to cache entry p - 1. View type 0 rows show their
                // entry's summary when it is not null.
                if (this.listView.gridView.getAdapter().getItemViewType(firstVisible) == 0) {
                    String summary = PageCache.getDefault()
                            .getEntry(firstVisible - 1).summary;
                    if (summary != null) {
                        this.listView.headerText.setText(summary);
                    }
                } else {
                    try {
                        EntryDetail entryDetail = PageCache.getDefault().getEntry(
                                firstVisible - 1);
                        // Entries with an index below 1, and any exception from the lookup, fall
                        // back to the selected item's title.
                        if (entryDetail.index < 1) {
                            CacheItem selectedItem = PageCache.getDefault().findSelectedItem();
                            if (selectedItem != null && selectedItem.title != null) {
                                this.listView.headerText.setText(selectedItem.title);
                            }
                        } else {
                            this.listView.headerText.setText(entryDetail.summary);
                        }
                    } catch (Exception e) {
                        CacheItem selectedItem = PageCache.getDefault().findSelectedItem();
                        if (selectedItem != null && selectedItem.title != null) {
                            this.listView.headerText.setText(selectedItem.title);
                        }
                    }
                }
            }

            // Paging fires when the last row is visible, e.g. first 10 plus 6 visible equals a
            // total of 16. On the "M040" model, one row short of the end also counts.
            if ((firstVisible + visibleCount == total)
                    || (("M040".equals(Build.MODEL)) && (firstVisible
                    + visibleCount == total - 1))) {
                // A request passes when none was made in this gesture or canLoadMore was
                // re-enabled, and only for the first five attempts. The flags are set before the
                // checks below, so a locked adapter or a visible load-complete view still uses up
                // an attempt.
                if (!loadRequested || canLoadMore) {
                    if (loadAttempts < 5) {
                        this.loadRequested = true;
                        this.canLoadMore = false;
                        this.loadAttempts += 1;
                        boolean actionLocked;
                        if (!this.listView.getLv().getAdapterType().equals("thumb")) {
                            DialyBoutiqueAdapter adapter = (DialyBoutiqueAdapter) this.listView.getLv()
                                    .getImageAdapter();
                            actionLocked = adapter.isActionLocked();
                        } else {
                            ThumbnailGridAdapter adapter = (ThumbnailGridAdapter) this.listView.getLv()
                                    .getImageAdapter();
                            actionLocked = adapter.isSearch();
                        }
                        // No load runs while the image adapter is action-locked, the thumbnail
                        // adapter is in search, or the footer's load-complete view is visible.
                        // Selected id "100" calls loadFinal instead of loadMore.
                        if (!actionLocked) {
                            View view = this.listView.footerView.findViewById(IdRes.tv_load_complete);
                            if (view.getVisibility() != View.VISIBLE) {
                                if (PageCache.getDefault().getSelectedId().equals("100")) {
                                    this.listView.loadFinal();
                                } else {
                                    this.listView.loadMore();
                                }
                            }
                        }
                    }
                }
            }

            // On API 9 and 10 the end of a fling is found here. While flinging, or while dragging
            // when locked, with the first cell at the top (index 1 when locked, else 0), the first
            // child's top is compared with the last one seen.
            if (Build.VERSION.SDK_INT >= 9 && Build.VERSION.SDK_INT < 11) {
                boolean locked = false;
                if (this.listView.getLv().getAdapterType().equals("thumb")) {
                    locked = ((ThumbnailGridAdapter) this.listView.getLv().getImageAdapter()).isSearch();
                } else {
                    locked = ((DialyBoutiqueAdapter) this.listView.getLv().getImageAdapter())
                            .isActionLocked();
                }

                int firstCellIndex = locked ? 1 : 0;
                if (lastScrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                        || (lastScrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && locked)) {
                    if (firstVisible == firstCellIndex) {
                        int newTop = this.listView.gridView.getChildAt(0).getTop();
                        // A top that no longer decreases counts as stopped. For example, after a
                        // drag lastTop is MAX_VALUE, so a top of -20 is stored; a second -20 ends
                        // the scroll and refreshes the list when getScrollDirection returns 0.
                        if (lastTop <= newTop) {
                            this.scrolling = false;
                            this.dragCount = 0;
                            if (this.listView.gridView.getScrollDirection() == 0) {
                                this.listView.refreshList();
                            }
                        } else {
                            lastTop = newTop;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView listview, int scrollState) {

        // Scroll state is tracked only on API 9 and 10, where the fling check reads it. A new
        // touch scroll sets lastTop to MAX_VALUE, so the next top seen is always stored first.
        if (Build.VERSION.SDK_INT >= 9 && Build.VERSION.SDK_INT < 11) {
            this.lastScrollState = scrollState;
            if (lastScrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                lastTop = Integer.MAX_VALUE;
            }
        }

        // The first touch-scroll state after idle starts a gesture and resets the load flags and
        // attempt count. Idle ends the gesture and refreshes the list when getScrollDirection
        // returns 0.
        if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && dragCount == 0) {
            this.scrolling = true;
            this.loadRequested = false;
            this.dragCount += 1;
            this.canLoadMore = true;
            this.loadAttempts = 0;
        } else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            this.scrolling = false;
            this.dragCount = 0;

            if (listView.gridView.getScrollDirection() == 0) {
                listView.refreshList();
            }
        }

        // Same header alignment as in onScroll, applied on every scroll state change.
        if (this.listView.topSpacer == null || this.listView.headerView == null) {
            return;
        }
        int scrollY = this.listView.scrollContainer.getScrollY();
        if (scrollY == 0) {
            int top = this.listView.topSpacer.getTop();
            this.listView.headerView.scrollTo(0, -top);
        }
    }
}
