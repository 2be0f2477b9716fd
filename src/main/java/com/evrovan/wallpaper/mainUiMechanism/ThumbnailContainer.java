/*
 * Contract for a view that hosts thumbnails; ThumbnailList returns itself, reports type 0 and
 * never intercepts scrolling.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

public  interface ThumbnailContainer
{
    View getView();
    boolean isScrollIntercepted();
    int getType();
    void startScroll(int frX, int frY, int xSpeed, int ySpeed, int duration);
    void initViews();
}
