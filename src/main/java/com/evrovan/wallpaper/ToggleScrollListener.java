/*
 * On click, notifies the scroll listener if one is set, then toggles between closed (state 0, X 0)
 * and open (state 1, four fifths of the width) with a 350 ms scroll.
 */
package com.evrovan.wallpaper;

import android.view.View;

class ToggleScrollListener implements View.OnClickListener {
    final ImageListView listView;

    ToggleScrollListener(ImageListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        if (this.listView.scrollListener != null) {
            this.listView.scrollListener.onToggle();
        }
        if (this.listView.scrollState == 0) {
            this.listView.scrollState = 1;
            // The distance is relative to the current X: width 1000 at X 0 moves by 800.
            this.listView.scroller.startScroll(this.listView.getScrollX(), this.listView.getScrollY(), ((this.listView.getWidth() * 4) / 5) - this.listView.getScrollX(), 0, 350);
        } else {
            this.listView.scrollState = 0;
            this.listView.scroller.startScroll(this.listView.getScrollX(), this.listView.getScrollY(), -this.listView.getScrollX(), 0, 350);
        }
        this.listView.invalidate();
    }
}
