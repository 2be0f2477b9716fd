/*
 * Callback contract that the message handlers in this package call through
 * WallpaperLoader.listener, each call carrying an untyped payload and a LoadRequest that describes
 * the operation. handleCode takes a bare integer code instead of a request; the handlers shown
 * call only handleCode, loadPage and setLockWallpaper.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public interface ListCallback {

    void handleCode(Object data, int code);

    void handleRequest(Object data, LoadRequest request);

    void showLoading(Object data, LoadRequest request);

    void showError(Object data, LoadRequest request);

    void showEmpty(Object data, LoadRequest request);

    void showContent(Object data, LoadRequest request);

    void loadPage(Object data, LoadRequest request);

    void refreshPage(Object data, LoadRequest request);

    void loadNextPage(Object data, LoadRequest request);

    void cancelLoad(Object data, LoadRequest request);

    void saveItem(Object data, LoadRequest request);

    void deleteItem(Object data, LoadRequest request);

    void setWallpaper(Object data, LoadRequest request);

    void setLockWallpaper(Object data, LoadRequest request);
}
