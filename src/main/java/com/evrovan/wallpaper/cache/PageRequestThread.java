package com.evrovan.wallpaper.cache;

import com.evrovan.wallpaper.util.CommonUtils;

import java.io.File;

/**
 * Writes an ImageInfo snapshot to the list file of page.cateId, serialized with the other
 * writers by owner.lock.
 */
class PageRequestThread extends Thread {

    final ImageInfo page;

    final PageCache owner;

    PageRequestThread(PageCache owner, ImageInfo page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void run() {

        synchronized (owner.lock) {

            CacheFileLocator locator = new CacheFileLocator();
            File file = locator.getListFile(page.cateId);

            CommonUtils.writeObjectToFile(page, file);
        }

    }

}
