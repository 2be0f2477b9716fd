/*
 * Completes the first half of a two-step fade in the wallpaper preview. When the running animation
 * ends, it hides the lock layout, shows the pager images and page index, then starts the held
 * alpha animation on the pager.
 */
package com.evrovan.wallpaper;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class HidePageAnimationListener implements Animation.AnimationListener
{
    final AlphaAnimation animation;
    final WallpaperPreviewActivity activity;

    HidePageAnimationListener(WallpaperPreviewActivity activity, AlphaAnimation animation)
    {
        this.activity = activity;
        this.animation = animation;
    }

    public void onAnimationEnd(Animation animation)
    {
        this.activity.lockLayout.setVisibility(View.INVISIBLE);
        this.activity.pagerAdapter.setImagesVisibility(View.VISIBLE);
        this.activity.indexImage.setVisibility(View.VISIBLE);
        this.activity.previewPager.startAnimation(this.animation);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }
}
