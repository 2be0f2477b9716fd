/*
 * Callbacks through which the thumbnail list reports selections, actions, retries, refreshes and
 * per-type loads to whoever implements it.
 */
package com.evrovan.wallpaper.mainUiMechanism;

public interface ThumbnailEventListener {
    void onAction(int action, Object content);

    void onSelect(int type, Object data);

    void onRetry();

    void onRefresh();

    void refreshByType(int pagerType);

    void retryByType(int pagerType);

    void loadByType(int pagerType);
}
