/*
 * Runs after a press delay to act on a long press, but only while the group's gestureState is
 * still 0. In big-image mode the finger must have stayed within touchSlop of the tap point and the
 * image must be loaded (status 2). It then widens the view, plays the long-press animation, moves
 * to state 2 and records statistic 24. In small-image mode it moves to state 3 and forwards the
 * last touch point as a click.
 */
package com.evrovan.wallpaper;

import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.evrovan.wallpaper.util.StatisticsManager;

class LongPressRunnable implements Runnable {
    final ImageViewGroup group;

    LongPressRunnable(ImageViewGroup group) {
        this.group = group;
    }

    @Override
    public void run() {
        if (group.gestureState == 0) {
            if (group.imageMode == ImageSizeMode.BIG_IMAGE) {
                float diffX = Math.abs(group.lastX - group.tapX);
                float diffY = Math.abs(group.lastY - group.tapY);
                if (diffX <= group.touchSlop && diffY <= group.touchSlop
                        && group.imageView.getStatus() == 2) {
                    AnimationSet animSet = (AnimationSet) AnimationUtils
                            .loadAnimation(group.getContext(), AnimResources.long_press_anim);
                    // The view is laid out from -w/2 to 3w/2, twice the screen width and centred
                    // on it. On a 1080 px wide screen that is -540 to 1620.
                    group.imageView.layout(-group.screenWidth / 2, 0,
                            group.screenWidth * 3 / 2, group.screenHeight);
                    group.imageView.startAnimation(animSet);
                    group.gestureState = 2;

                    StatisticsManager.getInstance().record(24,
                            new String[]{group.imageView.getImageId()});

                }
            } else if (group.imageMode == ImageSizeMode.SMALL_IMAGE) {
                group.gestureState = 3;
                group.layoutManager.handleClick((int) group.lastX, (int) group.lastY);
            }
        }
    }
}
