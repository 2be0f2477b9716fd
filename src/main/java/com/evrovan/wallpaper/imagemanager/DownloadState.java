/*
 * Three states a download passes through: in progress, failed or succeeded.
 */
package com.evrovan.wallpaper.imagemanager;

public enum DownloadState {
    DOWNLOADING, DOWNLOAD_FAILED, DOWNLOAD_SUCCESS
}
