/*
 * Thumbnail grid whose first row gets the extra 45dp top padding.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public class StatusBarGridAdapter extends ThumbnailGridAdapter2 {

    @Override
    protected boolean hasStatusBarOffset() {
        return true;
    }
}
