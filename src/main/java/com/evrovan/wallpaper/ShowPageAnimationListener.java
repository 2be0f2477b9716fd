/*
 * Mirror of HidePageAnimationListener for the other direction: when the running animation ends, it
 * shows the lock layout, hides the pager images and page index, then starts the held alpha
 * animation on the lock layout.
 */
package com.evrovan.wallpaper;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class ShowPageAnimationListener implements Animation.AnimationListener
{
    final AlphaAnimation animation;
    final WallpaperPreviewActivity activity;

    ShowPageAnimationListener(WallpaperPreviewActivity activity, AlphaAnimation animation)
    {
        this.activity = activity;
        this.animation = animation;
    }

    public void onAnimationEnd(Animation animation)
    {
        this.activity.lockLayout.setVisibility(View.VISIBLE);
        this.activity.pagerAdapter.setImagesVisibility(View.INVISIBLE);
        this.activity.indexImage.setVisibility(View.INVISIBLE);
        this.activity.lockLayout.startAnimation(this.animation);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }
}
