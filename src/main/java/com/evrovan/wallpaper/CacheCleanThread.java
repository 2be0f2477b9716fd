/*
 * Background thread that clears temporary files from the main activity's cache directory and then
 * asks a new CacheDataManager to clear its cache. Any exception is caught and printed, so a
 * failure ends the thread quietly.
 */
package com.evrovan.wallpaper;

import com.evrovan.wallpaper.datumgr.CacheDataManager;

import java.io.File;

class CacheCleanThread extends Thread {
    final MainActivity1_4 activity;

    CacheCleanThread(MainActivity1_4 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            File cacheDir = activity.getCacheDir();
            File[] files = cacheDir.listFiles();
            for (File f : files) {
                if (f.getName().startsWith("watermark_")) {// clear old cache
                    f.delete();
                }
                // tmp_img_ files are the JPEGs that SaveBitmapThread writes before queueing a
                // download.
                if (f.getName().startsWith("tmp_img_")) {
                    f.delete();
                }
            }
            CacheDataManager cacheDataManager = new CacheDataManager();
            cacheDataManager.clearCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
