/*
 * Background saver started by PageCache.updatePage; it writes the page to the file chosen for
 * result.key while holding owner.lock, and writes nothing at all when the page carries no item
 * list.
 */
package com.evrovan.wallpaper.cache;

import com.evrovan.wallpaper.util.CommonUtils;

import java.io.File;

class ListUpdateThread extends Thread {

    final PageResult result;

    final PageCache owner;

    ListUpdateThread(PageCache owner, PageResult page) {
        this.owner = owner;
        result = page;
    }

    @Override
    public void run() {
        // A page with null items is never written, although updatePage has already put its entry
        // into pageMap.
        if (result.items == null) {
            return;
        }

        synchronized (owner.lock) {
            CacheFileLocator locator = new CacheFileLocator();
            File file = locator.getCacheFile(result.key);
            CommonUtils.writeObjectToFile(result, file);
        }
    }

}
