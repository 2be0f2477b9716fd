package com.evrovan.wallpaper.imagemanager;

import java.util.List;

/**
 * Callbacks of the local image manager: list loading and the fly-transfer bind replies
 * (FlyTransferCallback).
 */
public interface ImageManageListener {
    void onLoadStart();

    void onListLoaded(List items);

    void onListResult(List items);

    void onProgress2(int progress);

    void onBindSuccess(String pcName);

    void onBindNoNet(String msg);

    void onNoDevices();

    void onNetError();

    void onNetTimeout();
}
