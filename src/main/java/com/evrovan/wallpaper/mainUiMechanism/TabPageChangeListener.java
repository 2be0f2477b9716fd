/*
 * Keeps a PagerSlidingTabStrip in step with its ViewPager. While pages scroll, it records the
 * position and fraction, scrolls the tab row and redraws. On selection, it recolors the tab texts.
 * When scrolling stops, it snaps the row to the current tab. Each callback is then passed on to
 * the strip's own pageChangeListener, if one is set.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evrovan.wallpaper.util.DebugLog;

/**
 * tab页改变时的动画和样式改变
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final PagerSlidingTabStrip tabStrip;

    TabPageChangeListener(PagerSlidingTabStrip tab) {
        tabStrip = tab;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

        tabStrip.currentPosition = position;
        tabStrip.currentPositionOffset = positionOffset;

        DebugLog.logError(
                "TAG", "[PagerSlidingTabStrip][PageListener][onPageScrolled]"
                        + "[position:" + position + "]"
                        + "[count:" + tabStrip.tabsContainer.getChildCount() + "]"
        );

        // scrollEnabled is an int flag, and any nonzero value turns row scrolling on.
        if (tabStrip.scrollEnabled != 0) {
            // The fraction is scaled by the current tab's width. For example, an offset of 0.5 on
            // a 200 px tab scrolls 100 px past it.
            tabStrip.scrollToChild(position, (int) (positionOffset * tabStrip.tabsContainer.getChildAt(position).getWidth()));
        }

        tabStrip.invalidate();

        if (tabStrip.pageChangeListener != null) {
            tabStrip.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {

        // 修改tag字的颜色
        for (int i = 0; i < tabStrip.tabsContainer.getChildCount(); ++i) {
            View child = tabStrip.tabsContainer.getChildAt(i);
            TextView textView = (TextView) child;

            if (position == i) {
                textView.setTextColor(tabStrip.selectedTextColor);
            } else {
                textView.setTextColor(tabStrip.textColor);
            }
        }

        if (tabStrip.pageChangeListener != null) {
            tabStrip.pageChangeListener.onPageSelected(position);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // At idle, the row is scrolled with zero offset so it rests exactly on the pager's
            // current tab.
            tabStrip.scrollToChild(tabStrip.pager.getCurrentItem(), 0);
        }

        if (tabStrip.pageChangeListener != null) {
            tabStrip.pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
