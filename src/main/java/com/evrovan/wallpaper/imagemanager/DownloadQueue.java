/*
 * Class-level synchronized entry points for listing, cancelling and updating downloads by URL; as
 * written, the listing yields null, cancel does nothing, and every state update returns false.
 */
package com.evrovan.wallpaper.imagemanager;

import android.text.TextUtils;

import java.util.List;

/**
 * 下载任务状态记录，目前各方法均为空实现
 */
public class DownloadQueue {
    private static final String TAG = DownloadQueue.class.getSimpleName();

    public synchronized static List getDownloads() {
        return null;
    }

    public synchronized static void cancelDownload(String url) {
    }

    public synchronized static boolean updateDownloadState(String url, DownloadState state) {
        if (url == null || TextUtils.isEmpty(url) || state == null) {
            return false;
        }

        return false;
    }
}
