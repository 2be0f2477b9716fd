/*
 * Forwards ErjiEventListener actions to the list's thumbnail listener: actions 0 and 2 go to
 * onSelect, and every other action goes to onAction with the same payload.
 */
package com.evrovan.wallpaper.mainUiMechanism;

class ThumbnailEventForwarder implements ErjiEventListener {
    final ThumbnailList list;

    ThumbnailEventForwarder(ThumbnailList list) {
        this.list = list;
    }

    @Override
    public void onAction(int action, Object list) {
        if(action != 0 && action != 2) {
            this.list.thumbnailListener.onAction(action, list);
        } else {
            this.list.thumbnailListener.onSelect(action, list);
        }

    }
}
