/*
 * Handles a tap on a category in the left drawer. It first ignores taps that come less than 800 ms
 * after the last accepted one. It then slides the content view fully open and schedules
 * ScrollBackRunnable 200 ms later to slide it back. Next it moves the highlight from the previous
 * row to the tapped row and stores the new id in the shared PageCache. Finally it either shows
 * local images, for id "100", or clears the cached banner data and reloads banner and content.
 * Reselecting the category already shown returns early when that category's PageCache list already
 * has entries.
 */
package com.evrovan.wallpaper;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.evrovan.wallpaper.cache.CacheItem;
import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.mainUiMechanism.DialyBoutiqueAdapter;
import com.evrovan.wallpaper.mainUiMechanism.ThumbnailGridAdapter;
import com.evrovan.wallpaper.util.StatisticsManager;

import java.util.ArrayList;

/**
 * Click listener for the category item in left drawer
 *
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final ImageCategoryView categoryView;

    CategoryItemClickListener(ImageCategoryView parent) {
        this.categoryView = parent;
    }

    @SuppressLint("NewApi")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long curTime = System.currentTimeMillis();
        // Example: taps at 1000 ms and 1500 ms are 500 ms apart, so the second is dropped without
        // updating lastClickTime. A tap at 1900 ms is 900 ms after 1000 ms and is accepted.
        if (curTime - categoryView.lastClickTime < 800) {
            return;
        }
        categoryView.lastClickTime = curTime;

        // Scrolls from the current x by the distance left to reach the view's full width, over 200
        // ms. The runnable posted next starts the 600 ms return slide once this one has ended.
        categoryView.contentView.getScroller().startScroll(categoryView.contentView.getScrollX(), categoryView.contentView.getScrollY(), categoryView.contentView.getWidth() - categoryView.contentView.getScrollX(), 0, 200);
        categoryView.contentView.invalidate();
        Handler handler = new Handler();
        handler.postDelayed(new ScrollBackRunnable(this), 200);
        CacheItem item = (CacheItem) categoryView.categoryAdapter.getItem(position);
        String selectedCateId = item.id;
        final String currentCateId = PageCache.getDefault().getSelectedId();
        boolean locked = false;

        if (categoryView.contentView.getLv().getAdapterType().equals("thumb")) {
            ThumbnailGridAdapter adapter = (ThumbnailGridAdapter) categoryView.contentView.getLv().getImageAdapter();
            locked = adapter.isSearch();
        } else {
            DialyBoutiqueAdapter adapter = (DialyBoutiqueAdapter) categoryView.contentView.getLv().getImageAdapter();
            locked = adapter.isActionLocked();
        }
        // A new category, no stored selection, or a locked list always switches the selection.
        // Only a repeat tap on the current, unlocked category goes to the early-return checks.
        if (currentCateId == null || !currentCateId.equals(selectedCateId)
                || locked) {
            PageCache.getDefault().setSelectedId(selectedCateId);

            // Turns selectedPosition into a child index. Example: selected 12 with first visible
            // 10 gives child 2. If the previous row is scrolled out of view, nothing is
            // un-highlighted here, and getView redraws it correctly later.
            int pos = categoryView.selectedPosition - categoryView.categoryList.getFirstVisiblePosition();
            if (pos >= 0 && pos < categoryView.categoryList.getChildCount()) {
                View lastView = categoryView.categoryList.getChildAt(pos);
                categoryView.setItemHighlighted(lastView, false, true);
            }
            categoryView.selectedPosition = position;
            categoryView.setItemHighlighted(view, true, true);
        } else {
            // The local category "100" counts as loaded when PageCache's groups are non-empty, and
            // any other category when the pending list is non-empty. In those cases the tap ends
            // after the slide animation only.
            if (currentCateId.equals("100")) {
                ArrayList lst = PageCache.getDefault().getGroups();
                if (lst != null && lst.size() > 0) {
                    return;
                }
            } else {
                ArrayList lst = PageCache.getDefault().getPending();
                if (lst != null && lst.size() > 0) {
                    return;
                }
            }
            PageCache.getDefault().setSelectedId(selectedCateId);

            int pos = categoryView.selectedPosition - categoryView.categoryList.getFirstVisiblePosition();
            if (pos >= 0 && pos < categoryView.categoryList.getChildCount()) {
                View lastView = categoryView.categoryList.getChildAt(pos);
                categoryView.setItemHighlighted(lastView, false, true);
            }
            categoryView.selectedPosition = position;
            categoryView.setItemHighlighted(view, true, true);
        }

        // Both branches turn off refreshing first. Only remote categories clear PageCache's banner
        // URL and subtitle, so the banner from the previous category is not reused while the new
        // one loads.
        if (item.id.equals("100")) {
            // self box category
            categoryView.contentView.setRefreshing(false);
            categoryView.contentView.showLocalImages(categoryView.localCategory);
        } else {
            categoryView.contentView.setRefreshing(false);
            PageCache.getDefault().setCategory(null);
            PageCache.getDefault().setSubtitle(null);
            categoryView.loadBanner(selectedCateId);
            categoryView.contentView.reload();
        }

        // Runs for every accepted tap that was not returned early. The statistics event records
        // the chosen category id.
        categoryView.onCategorySelected(item);
        StatisticsManager.getInstance().onEvent(12,
                new String[]{selectedCateId});
    }

}
