package com.evrovan.wallpaper.mainUiMechanism;

/**
 * Receives list events. ThumbnailEventForwarder sends actions 0 and 2 to onSelect.
 */
public interface ThumbnailEventListener {
    void onAction(int action, Object content);

    void onSelect(int paramInt, Object paramObject);

    void onRetry();

    void onRefresh();

    void refreshByType(int paramInt);

    void retryByType(int paramInt);

    void loadByType(int paramInt);
}
