/*
 * Slides the list view back to horizontal offset 0 when it is open. States -1 and 1 both start a
 * 350 ms scroll back, set state 0 and return true; state 0 returns false.
 */
package com.evrovan.wallpaper;

import com.evrovan.wallpaper.mainUiMechanism.ScrollBackCheck;

class ScrollResetCallback implements ScrollBackCheck {
    final ImageListView listView;

    ScrollResetCallback(ImageListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean checkScrollBack() {
        if (this.listView.scrollState == -1) {
            this.listView.scrollState = 0;
            this.listView.scroller.startScroll(this.listView.getScrollX(), this.listView.getScrollY(), -this.listView.getScrollX(), 0, 350);
            this.listView.invalidate();
            return true;
        } else if (this.listView.scrollState != 1) {
            return false;
        } else {
            this.listView.scrollState = 0;
            this.listView.scroller.startScroll(this.listView.getScrollX(), this.listView.getScrollY(), -this.listView.getScrollX(), 0, 350);
            this.listView.invalidate();
            return true;
        }
    }
}
