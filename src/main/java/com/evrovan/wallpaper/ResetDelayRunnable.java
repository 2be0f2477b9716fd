package com.evrovan.wallpaper;

/**
 * Posted 350 ms after a lock action with romType 5. It ends the operation and clears
 * pendingUpdate.
 */
class ResetDelayRunnable implements Runnable {
    final SetLockWallpaperClickListener outer;

    ResetDelayRunnable(SetLockWallpaperClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.dataListener.onOperateFinished();
        outer.activity.pendingUpdate = false;
    }
}
