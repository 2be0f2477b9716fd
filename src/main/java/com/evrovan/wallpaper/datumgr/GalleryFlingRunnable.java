/*
 * Moves the gallery frame by frame. startFling or scrollBy sets up the Scroller and posts this
 * runnable. Each run turns the scroller's change in x since lastX into a delta, caps it, and
 * passes it to trackMotionScroll. It reposts until the scroller finishes or the gallery sets
 * shouldStopFling, and finishing through run calls onFlingFinished.
 */
package com.evrovan.wallpaper.datumgr;

import android.widget.Scroller;

class GalleryFlingRunnable implements Runnable {
    private int lastX;
    Scroller scroller;
    final EcoGallery gallery;

    public GalleryFlingRunnable(EcoGallery gallery) {
        super();
        this.gallery = gallery;
        scroller = new Scroller(gallery.getContext());
    }

    private void cancelPending() {
        gallery.removeCallbacks(this);
    }

    private void finishScroll(boolean isForce) {
        scroller.forceFinished(true);
        if (isForce) {
            gallery.onFlingFinished();
        }
    }

    public void startFling(int velocity) {
        if (velocity != 0) {
            cancelPending();
            // The fling is bounded to 0..Integer.MAX_VALUE, so a negative velocity starts at the
            // top to leave room to decrease, and a positive one starts at 0.
            if (velocity < 0) {
                lastX = Integer.MAX_VALUE;
            } else {
                lastX = 0;
            }
            scroller.fling(lastX, 0, velocity, 0, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
            gallery.post(this);
        }
    }

    public void stopScroll(boolean flag) {
        gallery.removeCallbacks(this);
        finishScroll(flag);
    }

    public void scrollBy(int distance) {
        if (distance != 0) {
            cancelPending();
            lastX = 0;
            // Scrolls from 0 to -distance, so the per-frame deltas sum to distance.
            scroller.startScroll(0, 0, -distance, 0, gallery.animationDuration);
            gallery.post(this);
        }
    }

    @Override
    public void run() {
        // With no items, the scroll ends at once and onFlingFinished is called.
        if (gallery.itemCount == 0) {
            finishScroll(true);
        } else {
            // Cleared every frame; if it reads true after trackMotionScroll, the loop stops
            // instead of reposting.
            gallery.shouldStopFling = false;
            boolean more = scroller.computeScrollOffset();
            int currX = scroller.getCurrX();
            // Delta is the drop in x since the last frame: lastX 100 and currX 60 give +40, while
            // a rising x gives a negative delta.
            int delta = lastX - currX;
            if (delta > 0) {
                gallery.downTouchPosition = gallery.firstPosition;
                // Caps one frame's move just below the inner width; width 500 with 10px padding on
                // each side allows at most 479.
                delta = Math.min((gallery.getWidth() - gallery.getPaddingLeft()) - gallery.getPaddingRight() - 1, delta);
            } else {
                int lastIndex = gallery.getChildCount() - 1;
                gallery.downTouchPosition = gallery.firstPosition + lastIndex;
                delta = Math.max(-((gallery.getWidth() - gallery.getPaddingRight()) - gallery.getPaddingLeft() - 1), delta);
            }
            gallery.trackMotionScroll(delta);
            if (more && !gallery.shouldStopFling) {
                lastX = currX;
                gallery.post(this);
            } else {
                finishScroll(true);
            }
        }
    }
}
