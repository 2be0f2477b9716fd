/*
 * Keeps the wallpaper preview's page index image and parallax background in step with the pager.
 */
package com.evrovan.wallpaper;

import android.support.v4.view.ViewPager;

class PreviewPageChangeListener implements ViewPager.OnPageChangeListener
{
    final WallpaperPreviewActivity activity;

    PreviewPageChangeListener(WallpaperPreviewActivity activity)
    {
        this.activity = activity;
    }

    // page selected
    @Override
    public void onPageSelected(int position)
    {
        this.activity.startPage = position;
        int id = this.activity.getPageIndexRes(this.activity.startPage);
        // -1 means no resource for that page, so the index image keeps its old background.
        if (id != -1)
        {
            this.activity.indexImage.setBackgroundResource(id);
        }
    }

    // page scrolled
    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels)
    {
        // The background scrolls at half the pager's speed. On page 0, offsetPixels 200 moves it
        // to 100; page 1 starts from half the screen width, e.g. (1080+200)/2 = 640. Other
        // positions leave it in place.
        if (position == 0)
        {
            this.activity.scrollLayout.scrollTo(offsetPixels / 2, 0);
        }
        else if (position == 1)
        {
            this.activity.scrollLayout.scrollTo(
                    (this.activity.screenWidth + offsetPixels) / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }
}
