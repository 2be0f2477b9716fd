/*
 * Pull-down listener bound to a ThumbnailList whose onPullDown does nothing.
 */
package com.evrovan.wallpaper.mainUiMechanism;

class NoOpListener implements OnPullDownListener {
    final ThumbnailList list;

    NoOpListener(ThumbnailList list) {
        this.list = list;
    }

    @Override
    public void onPullDown() {

    }
}
