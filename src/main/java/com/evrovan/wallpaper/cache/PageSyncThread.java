package com.evrovan.wallpaper.cache;

import com.evrovan.wallpaper.util.CommonUtils;

import java.io.File;

/**
 * Writes the merged ImageInfo to the list file of page.cateId, serialized with other writers by
 * owner.lock.
 */
class PageSyncThread extends Thread {

    final ImageInfo page;

    final PageCache owner;

    PageSyncThread(PageCache owner, ImageInfo page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void run() {

        synchronized (owner.lock) {

            // write file
            CacheFileLocator locator = new CacheFileLocator();
            File file = locator.getListFile(page.cateId);

            CommonUtils.writeObjectToFile(page, file);

        }

    }

}
