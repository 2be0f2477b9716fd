/*
 * Finishes a mode switch on an ImageViewGroup when its animation ends; the start and repeat
 * callbacks do nothing. Ending in small-image mode disables fullscreen, tells the data listener
 * the operation finished and may show the guide. Any other mode enables fullscreen and reports the
 * expansion. The data listener may be null, in which case only the layout changes run.
 */
package com.evrovan.wallpaper;

import android.view.animation.Animation;

import com.evrovan.wallpaper.datumgr.ImageGroupData;

class ImageAnimationListener implements Animation.AnimationListener {
    final ImageViewGroup group;
    final ImageGroupData listener;

    ImageAnimationListener(ImageViewGroup group, ImageGroupData listener) {
        this.group = group;
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (group.imageMode == ImageSizeMode.SMALL_IMAGE) {
            group.layoutManager.disableFullscreen();
            if (listener != null)
                listener.onOperateFinished();
            // In small mode, an image that has already loaded (status 2) also triggers
            // showGuideIfNeeded.
            if (group.imageView.getStatus() == 2) {
                group.layoutManager.showGuideIfNeeded();
            }
        } else {
            group.layoutManager.enableFullscreen();
            if (listener != null)
                listener.onExpanded();
        }
    }
}
