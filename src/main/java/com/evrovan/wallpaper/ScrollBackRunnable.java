package com.evrovan.wallpaper;

/**
 * Runnable to release the occupation of left drawer for image visualization
 *
 */
class ScrollBackRunnable implements Runnable {
    final CategoryItemClickListener parent;

    ScrollBackRunnable(CategoryItemClickListener parent) {
        this.parent = parent;
    }

    /**
     * Reset left drawer display state
     */
    @Override
    public void run() {
        parent.categoryView.contentView.setShowIndex(0);
        // Runs 200 ms after the slide began, when it has ended. Scrolls back by the full width
        // over 600 ms.
        parent.categoryView.contentView.getScroller().startScroll(parent.categoryView.contentView.getScrollX(), parent.categoryView.contentView.getScrollY(), -parent.categoryView.contentView.getWidth(), 0, 600);
        parent.categoryView.contentView.invalidate();
    }

}
