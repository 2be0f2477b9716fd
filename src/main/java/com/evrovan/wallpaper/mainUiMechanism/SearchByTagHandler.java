/*
 * Keeps BaseListHandler's decoding of codes 0, 1 and 2 but sends both hooks to
 * ListCallback.deleteItem, passing the message object in each case.
 */
package com.evrovan.wallpaper.mainUiMechanism;

class SearchByTagHandler extends BaseListHandler {

    @Override
    protected void onLoadEmpty(Object detail, LoadRequest request) {
        WallpaperLoader.listener.deleteItem(detail, request);
    }

    @Override
    protected void onLoadResult(Object detail, LoadRequest request) {
        WallpaperLoader.listener.deleteItem(detail, request);
    }
}
