/*
 * Load callback that asks the thumbnail listener to refresh whichever content type the list view's
 * adapter currently shows.
 */
package com.evrovan.wallpaper.mainUiMechanism;

class ListLoadListener implements OnLoadListener {
    final ThumbnailList list;

    ListLoadListener(ThumbnailList list) {
        this.list = list;
    }

    @Override
    public void onLoad() {
        this.list.thumbnailListener.refreshByType(this.list.listView.getMultipleAdapterType());
    }
}
