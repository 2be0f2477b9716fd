/*
 * End-of-list callback that asks the thumbnail listener to load whichever content type the list
 * view's adapter currently shows.
 */
package com.evrovan.wallpaper.mainUiMechanism;

class ListTypeListener implements EndReachedListener {
    final ThumbnailList list;

    ListTypeListener(ThumbnailList list) {
        this.list = list;
    }

    @Override
    public void onEndReached() {
        this.list.thumbnailListener.loadByType(this.list.listView.getMultipleAdapterType());
    }
}
