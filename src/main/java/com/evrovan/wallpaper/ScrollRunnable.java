/*
 * Delayed single-tap action for an ImageViewGroup. setPoint stores the tap coordinates, and run
 * clears doubleTapPending and forwards that point as a click to the layout manager.
 */
package com.evrovan.wallpaper;

class ScrollRunnable implements Runnable {
    final ImageViewGroup group;
    private float pendingX;
    private float pendingY;

    ScrollRunnable(ImageViewGroup group) {
        this.group = group;
        this.pendingX = -1f;
        this.pendingY = -1f;
    }

    public void setPoint(float x, float y) {
        this.pendingX = x;
        this.pendingY = y;
    }

    @Override
    public void run() {
        group.doubleTapPending = false;
        group.layoutManager.handleClick((int) pendingX,
                (int) pendingY);
    }
}
