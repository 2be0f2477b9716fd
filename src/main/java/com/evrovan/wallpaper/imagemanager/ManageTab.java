/*
 * Four manage-screen tabs, used by WallpaperListTask as the keys of its list map.
 */
package com.evrovan.wallpaper.imagemanager;

/**
 * 定义的tab的种类
 */
public enum ManageTab {
    MY_DOWNLOAD, MY_SCANNER, MY_AUTO_CHANGE, MY_ZHUSHOU
}
