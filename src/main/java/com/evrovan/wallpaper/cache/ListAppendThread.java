/*
 * Background saver started by PageCache.appendResult, whose result.items is the whole merged
 * pending list; it writes that page to the file CacheFileLocator picks for result.key.
 */
package com.evrovan.wallpaper.cache;

import com.evrovan.wallpaper.util.CommonUtils;

import java.io.File;

class ListAppendThread extends Thread {

    final PageResult result;

    final PageCache owner;

    ListAppendThread(PageCache owner, PageResult page) {
        this.owner = owner;
        result = page;
    }

    @Override
    public void run() {

        // Holding owner.lock keeps this write from running while appendResult adds to the same
        // list.
        synchronized (owner.lock) {

            CacheFileLocator locator = new CacheFileLocator();
            File file = locator.getCacheFile(result.key);

            CommonUtils.writeObjectToFile(result, file);

        }

    }

}
