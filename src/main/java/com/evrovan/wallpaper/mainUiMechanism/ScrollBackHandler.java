/*
 * Returns the list to its middle view when it shows the left or right side. It sets showType to
 * MIDDLE_VIEW, starts a 350 ms scroll that cancels the current horizontal offset, and invalidates
 * the list to trigger a redraw. A true result tells callers the tap was used for scrolling.
 */
package com.evrovan.wallpaper.mainUiMechanism;

class ScrollBackHandler implements ScrollBackCheck {
    final ThumbnailList list;

    ScrollBackHandler(ThumbnailList list) {
        this.list = list;
    }

    @Override
    public boolean checkScrollBack() {
        boolean returned = false;
        if(this.list.showType == ViewPosition.LEFT_VIEW) {
            this.list.showType = ViewPosition.MIDDLE_VIEW;
            // dx is minus scrollX, so an offset of 300 pixels scrolls by -300 and ends at x 0; y
            // does not move.
            this.list.scroller.startScroll(this.list.getScrollX(), this.list.getScrollY(), -this.list.getScrollX(), 0, 350);
            this.list.invalidate();
            returned = true;
        } else if(this.list.showType == ViewPosition.RIGHT_VIEW) {
            this.list.showType = ViewPosition.MIDDLE_VIEW;
            this.list.scroller.startScroll(this.list.getScrollX(), this.list.getScrollY(), -this.list.getScrollX(), 0, 350);
            this.list.invalidate();
            returned = true;
        }

        return returned;
    }
}
