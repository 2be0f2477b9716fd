/*
 * Keeps the banner in step with the list header while the list is at its top. Both callbacks
 * scroll the banner by the header's offset, but only when the image wall itself is not scrolled.
 * Both use the same condition and the same offset computation.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;
import android.widget.AbsListView;

class ErjiScrollListener implements AbsListView.OnScrollListener
{
    final ErjiLayoutView layoutView;

    public ErjiScrollListener(ErjiLayoutView layoutView,
            ImageWallLayout imageWall, BannerLayout bannerView, View headerView)
    {
        this.layoutView = layoutView;
        this.imageWall = imageWall;
        this.banner = bannerView;
        this.headerView = headerView;
    }

    private ImageWallLayout imageWall;

    private BannerLayout banner;

    private View headerView;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount)
    {
        // A null header or banner turns the alignment off.
        if (firstVisibleItem == 0 && headerView != null && banner != null)
        {
            int wallScrollY = imageWall.getScrollY();
            if (wallScrollY == 0)
            {
                // The header's top goes negative as it scrolls away; a top of -80 gives
                // scrollTo(0, 80), which moves the banner up with it, and a top of 0 puts the
                // banner back.
                int offset = -headerView.getTop();

                banner.scrollTo(0, offset);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Repeats the alignment on every scroll-state change while position 0 is visible.
        if (view.getFirstVisiblePosition() != 0 || headerView == null || banner == null)
        {
            return;
        }
        int wallScrollY = imageWall.getScrollY();

        if (wallScrollY == 0)
        {
            int offset = -headerView.getTop();
            banner.scrollTo(0, offset);
        }
    }
}
