/*
 * Runnable that syncs wallpaper records, renames recorded download files, then scans the cache
 * folder for leftovers. An exception in the first two steps is logged, and the cache scan still
 * runs afterwards.
 */
package com.evrovan.wallpaper.imagemanager;

import android.content.Context;

import com.evrovan.wallpaper.util.DebugLog;
import com.evrovan.wallpaper.util.WallpaperSync;

final class MigrationTask implements Runnable {
    final Context context;

    MigrationTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            WallpaperSync.sync(context);

            // rename downloads
            WallpaperMigrator.migrateWallpapers(context);
        } catch (Exception e) {
            DebugLog.logDebug("TAG", e.getMessage());
        }
        WallpaperMigrator.scanLegacyFiles(context);
    }
}
