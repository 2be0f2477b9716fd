/*
 * Static operations for saving, finding, listing, deleting and checking image items, all locked on
 * the class. As written, each returns a constant false or null and reads none of its arguments.
 */
package com.evrovan.wallpaper.imagemanager;

import com.evrovan.wallpaper.model.ImageItem;

import java.util.List;

public class ImageCacheUtil {

    private static final String TAG = ImageCacheUtil.class.getSimpleName();

    /**
     * All five methods are static synchronized, so at most one of them runs at a time.
     */
    public static synchronized boolean save(ImageItem element, DownloadState downloadState) {
        return false;
    }

    public static synchronized ImageItem find(ImageItem element) {
        return null;
    }

    public static synchronized List getWallpapers() {
        return null;
    }

    public static synchronized boolean delete(ImageItem element) {
        return false;
    }

    public static synchronized boolean isSaved(ImageItem element) {
        return false;
    }
}
