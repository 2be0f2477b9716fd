/*
 * Background saver started by PageCache.applyResult; it writes the freshly applied page to the
 * file CacheFileLocator picks for result.key, taking owner.lock so saves and list appends run one
 * at a time.
 */
package com.evrovan.wallpaper.cache;

import com.evrovan.wallpaper.util.CommonUtils;

import java.io.File;

class ListRequestThread extends Thread {

    final PageResult result;

    final PageCache owner;

    ListRequestThread(PageCache owner, PageResult page) {
        this.owner = owner;
        this.result = page;
    }

    @Override
    public void run() {

        synchronized (owner.lock) {

            // write file
            CacheFileLocator locator = new CacheFileLocator();
            File file = locator.getCacheFile(result.key);

            CommonUtils.writeObjectToFile(result, file);

        }

    }

}
