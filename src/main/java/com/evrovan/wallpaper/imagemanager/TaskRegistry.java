/*
 * Keeps two process-wide lists, one of queued ImageItem downloads and one of WallpaperItem bind
 * requests, behind static synchronized methods. Adds skip items that are already present by
 * equals, and removals act only on items that are present. The getters return the lists
 * themselves, not copies, so callers that iterate or change them do so outside the class lock.
 */
package com.evrovan.wallpaper.imagemanager;

import java.util.ArrayList;
import java.util.List;

import com.evrovan.wallpaper.model.ImageItem;

public class TaskRegistry {
    private static ArrayList downloadTasks = new ArrayList();
    private static ArrayList bindRequests = new ArrayList();

    public static synchronized void clearBindRequests() {
        bindRequests.clear();
    }

    public static synchronized void addDownloadTask(ImageItem imageItem) {
        // The contains check keeps each item in the list at most once.
        if (!downloadTasks.contains(imageItem))
            downloadTasks.add(imageItem);
    }

    public static synchronized void removeDownloadTask(ImageItem imageItem) {
        if (downloadTasks.contains(imageItem))
            downloadTasks.remove(imageItem);
    }

    /**
     * Returns the same list object as getBindRequestList.
     */
    public static synchronized ArrayList getBindRequests() {
        return bindRequests;
    }

    public static synchronized void addBindRequest(WallpaperItem wallpaperItem) {
        if (!bindRequests.contains(wallpaperItem))
            bindRequests.add(wallpaperItem);
    }

    public static synchronized void removeBindRequest(WallpaperItem wallpaperItem) {
        if (bindRequests.contains(wallpaperItem))
            bindRequests.remove(wallpaperItem);
    }

    public static synchronized List getBindRequestList() {
        return bindRequests;
    }

    public static synchronized void clearDownloadTasks() {
        downloadTasks.clear();
    }

    public static synchronized int getDownloadTaskCount() {
        return downloadTasks.size();
    }

    public static synchronized ArrayList getDownloadTasks() {
        return downloadTasks;
    }
}
