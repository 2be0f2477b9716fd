/*
 * Interprets touches on the wallpaper preview. A mostly vertical swipe longer than the touch slop
 * toggles between the pager view and the lock view and records a statistic with the wallpaper id.
 * A tap that moves less than the slop in both directions leaves the preview. During a move the
 * same vertical test claims the event.
 */
package com.evrovan.wallpaper;

import android.view.MotionEvent;
import android.view.View;

import com.evrovan.wallpaper.util.StatisticsManager;

class PreviewTouchListener implements View.OnTouchListener
{
    /**
     * Raw screen coordinates of the last ACTION_DOWN, the origin for both the move and the release
     * tests.
     */
    private float downX;
    private float downY;
    final WallpaperPreviewActivity activity;

    PreviewTouchListener(WallpaperPreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getRawX();
                this.downY = event.getRawY();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                float upX = event.getRawX();
                float upY = event.getRawY();
                float xChange = Math.abs(upX - this.downX);
                float yChange = Math.abs(upY - this.downY);

                // The vertical distance must be more than twice the horizontal: dy 120 with dx 40
                // gives 3 and counts. dx 0 makes the float ratio infinite, which still counts.
                if (yChange > this.activity.touchSlop
                        && yChange / xChange > 2.0)
                {
                    // pagerShown flips on each swipe, alternating between hidePager and hideLock.
                    if (this.activity.pagerShown)
                    {
                        this.activity.pagerShown = false;
                        this.activity.hidePager();
                        StatisticsManager.getInstance().record(this.activity,
                                13, new String[]{this.activity.wallpaperId});
                    }
                    else
                    {
                        this.activity.pagerShown = true;
                        this.activity.hideLock();
                        StatisticsManager.getInstance().record(this.activity,
                                17, new String[]{this.activity.wallpaperId});
                    }
                }
                else if (yChange < this.activity.touchSlop
                        && xChange < this.activity.touchSlop)
                {
                    this.activity.exitPreview();
                }
                // A release that is neither a steep swipe nor within the slop, such as a diagonal
                // drag, does nothing.
                break;

            case MotionEvent.ACTION_MOVE:
                float moveX = event.getRawX();
                float moveY = event.getRawY();
                float xDiff = Math.abs(moveX - this.downX);
                float yDiff = Math.abs(moveY - this.downY);

                if (yDiff > this.activity.touchSlop
                        && yDiff / xDiff > 2.0)
                {
                    // Returning true claims a vertical move; every other event returns false and
                    // is left to other handling.
                    return true;
                }
                break;
        }
        return false;
    }
}
