/*
 * Keeps BaseListHandler's decoding of codes 0, 1 and 2 but sends both hooks to
 * ListCallback.loadNextPage, passing the message object in each case.
 */
package com.evrovan.wallpaper.mainUiMechanism;

class ItemAttachHandler extends BaseListHandler {

    @Override
    protected void onLoadEmpty(Object detail, LoadRequest request) {
        WallpaperLoader.listener.loadNextPage(detail, request);
    }

    @Override
    protected void onLoadResult(Object detail, LoadRequest request) {
        WallpaperLoader.listener.loadNextPage(detail, request);
    }
}
