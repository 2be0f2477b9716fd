package com.evrovan.wallpaper.mainUiMechanism;

/**
 * Callbacks for list loading and wallpaper actions. Each one gets an untyped payload and, except
 * handleCode, the LoadRequest describing it. The message handlers here reach it through
 * ListRequestManager.listener.
 */
public interface ListCallback {

    /**
     * Receives the raw msg.what code instead of a LoadRequest.
     */
    void handleCode(Object paramObject, int paramInt);

    void handleRequest(Object paramObject, LoadRequest paramLoadRequest);

    void showLoading(Object paramObject, LoadRequest paramLoadRequest);

    void showError(Object paramObject, LoadRequest paramLoadRequest);

    void showEmpty(Object paramObject, LoadRequest paramLoadRequest);

    void showContent(Object paramObject, LoadRequest paramLoadRequest);

    void loadPage(Object paramObject, LoadRequest paramLoadRequest);

    void refreshPage(Object paramObject, LoadRequest paramLoadRequest);

    void loadNextPage(Object paramObject, LoadRequest paramLoadRequest);

    void cancelLoad(Object paramObject, LoadRequest paramLoadRequest);

    void saveItem(Object paramObject, LoadRequest paramLoadRequest);

    void deleteItem(Object paramObject, LoadRequest paramLoadRequest);

    void setWallpaper(Object paramObject, LoadRequest paramLoadRequest);

    void setLockWallpaper(Object paramObject, LoadRequest paramLoadRequest);
}
