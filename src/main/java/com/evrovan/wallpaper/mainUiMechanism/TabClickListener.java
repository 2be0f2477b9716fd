/*
 * Click listener for one tab. It switches the strip's pager to that tab's position and, when the
 * default PageCache has a title for the position, logs statistics event 117 with the title.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.util.StatisticsManager;

class TabClickListener implements View.OnClickListener {

    final int position;
    final PagerSlidingTabStrip tabStrip;

    TabClickListener(PagerSlidingTabStrip tab, int position) {
        this.tabStrip = tab;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        tabStrip.pager.setCurrentItem(position);
        String name = PageCache.getDefault().getItemTitle(position);
        // A position with no title is still switched to but not logged.
        if (name != null) {
            StatisticsManager.getInstance().logEvent(
                    117, new String[]{name});
        }
    }
}
