/*
 * Background saver started by PageCache.mergeUpdate; result.items is the stored entry list with
 * the new items appended, and it is written to the file chosen for result.key.
 */
package com.evrovan.wallpaper.cache;

import com.evrovan.wallpaper.util.CommonUtils;

import java.io.File;

class ListMergeThread extends Thread {

    final PageResult result;

    final PageCache owner;

    ListMergeThread(PageCache owner, PageResult page) {
        this.owner = owner;
        result = page;
    }

    @Override
    public void run() {

        // Holding owner.lock keeps this write from running while mergeUpdate appends to the same
        // list.
        synchronized (owner.lock) {
            // write file
            CacheFileLocator locator = new CacheFileLocator();
            File file = locator.getCacheFile(result.key);

            CommonUtils.writeObjectToFile(result, file);
        }

    }

}
