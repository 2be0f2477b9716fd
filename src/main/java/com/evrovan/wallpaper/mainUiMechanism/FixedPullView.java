/*
 * A ThumbnailGridAdapter2 that reports no status bar offset.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public class FixedPullView extends ThumbnailGridAdapter2 {
    @Override
    protected boolean hasStatusBarOffset() {
        return false;
    }
}
