/*
 * Pager adapter for the wallpaper preview's three home-screen pages. It builds three ImageViews
 * once and reuses them, adding each to or removing it from the container as the pager asks, so
 * every page key is its own view. The preview activity toggles their visibility and switches their
 * backgrounds between the preview drawables and none.
 */
package com.evrovan.wallpaper;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class PreviewPagerAdapter2 extends PagerAdapter
{
    final WallpaperPreviewActivity activity;
    /**
     * Fixed at three; getCount, clearBackgrounds and setPreviewBackgrounds all rely on this
     * length.
     */
    private ImageView[] imageViews = new ImageView[3];

    public PreviewPagerAdapter2(WallpaperPreviewActivity activity)
    {
        this.activity = activity;
        this.imageViews[0] = new ImageView(activity);
        this.imageViews[1] = new ImageView(activity);
        this.imageViews[2] = new ImageView(activity);
    }

    // page count
    @Override
    public int getCount()
    {
        return imageViews.length;
    }

    // instantiate page
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        android.view.ViewGroup.LayoutParams params =
                new android.view.ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        // position must be 0 to 2. The same view is reused each time, so destroyItem must have
        // removed it from its parent before it can be added again.
        container.addView(imageViews[position], params);
        return imageViews[position];
    }

    // destroy page
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView(imageViews[position]);
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // Works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    public void setImagesVisibility(int visibility)
    {
        for (int index = 0; index < imageViews.length; index++)
        {
            imageViews[index].setVisibility(visibility);
        }
    }

    @SuppressLint("NewApi")
    public void clearBackgrounds()
    {
        for (int index = 0; index < 3; index++)
        {
            // setBackground exists from API 16; older versions fall back to setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16)
            {
                imageViews[index].setBackground(null);
            }
            else
            {
                imageViews[index].setBackgroundDrawable(null);
            }
        }
    }

    public void setPreviewBackgrounds()
    {
        imageViews[0].setBackgroundResource(
                DrawableResources.home_screen_preview_00);
        imageViews[1].setBackgroundResource(
                DrawableResources.home_screen_preview_01);
        imageViews[2].setBackgroundResource(
                DrawableResources.home_screen_preview_02);
    }
}
