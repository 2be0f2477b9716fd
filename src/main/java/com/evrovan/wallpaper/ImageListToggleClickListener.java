/*
 * Slides the image list between closed at scrollX 0 and open at four fifths of its width to the
 * left. It toggles on scrollState and notifies slideListener, when one is set, before each slide.
 */
package com.evrovan.wallpaper;

import android.view.View;

/**
 * Click listener that slides the image list open or back closed
 *
 */
class ImageListToggleClickListener implements View.OnClickListener {
    final ImageListView imageListView;

    ImageListToggleClickListener(ImageListView parent) {
        this.imageListView = parent;
    }

    @Override
    public void onClick(View v) {
        if (imageListView.slideListener != null) {
            imageListView.slideListener.onSlide();
        }
        // scrollState 0 means closed, and -1 means open or opening. The state flips at the start
        // of the animation, not at its end.
        if (imageListView.scrollState == 0) {
            imageListView.scrollState = -1;
            // Example: width 1000 and scrollX 0 give dx = -800, so the list ends at scrollX -800
            // after 350 ms.
            imageListView.scroller.startScroll(imageListView.getScrollX(), imageListView.getScrollY(), -imageListView.getWidth() * 4 / 5 - imageListView.getScrollX(), 0, 350);
        } else {
            imageListView.scrollState = 0;
            // Scrolls by -scrollX so that the list returns to exactly 0 from wherever it currently
            // is.
            imageListView.scroller.startScroll(imageListView.getScrollX(), imageListView.getScrollY(), -imageListView.getScrollX(), 0, 350);
        }
        imageListView.invalidate();
    }

}
