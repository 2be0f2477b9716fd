/*
 * Requests the list for the page cache's current item and routes the result to a single listener.
 * submitCurrentItem takes the item at the cache's position and looks up its PageEntry by id. It
 * then queues a WallpaperListTask on the shared thread pool, built from the entry's count plus
 * one, its timestamp and the item's title. A ShareResultHandler turns the task's messages into
 * calls on the static listener.
 */
package com.evrovan.wallpaper.datumgr;

import com.evrovan.wallpaper.cache.CacheKeyItem;
import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.cache.PageEntry;
import com.evrovan.wallpaper.net.ThreadPoolManager;
import com.evrovan.wallpaper.net.WallpaperListTask;

import java.util.List;

public class ShareManager {

    /**
     * Static so ShareResultHandler can read it; setting it through any instance replaces it for
     * all instances.
     */
    static ShareResultListener listener = null;

    public void clearListener() {
        listener = null;
    }

    public void setListener(ShareResultListener listener) {
        ShareManager.listener = listener;
    }

    public void submitCurrentItem() {
        PageCache pageCache = PageCache.getDefault();
        int index = pageCache.getPosition();
        List<CacheKeyItem> items = pageCache.getItems();
        // When the cache has no items, nothing is submitted.
        if (items != null) {
            String categoryId = items.get(index).id;
            String categoryName = items.get(index).title;
            PageEntry entry = pageCache.getPageByKey(categoryId);
            WallpaperListTask ulistTask = new WallpaperListTask(entry.count + 1, categoryId,
                    entry.timestamp, categoryName);
            ulistTask.setHandler(new ShareResultHandler());
            ThreadPoolManager threadPoolManager = ThreadPoolManager.getInstance();
            threadPoolManager.submitTask(ulistTask);
        }

    }
}
