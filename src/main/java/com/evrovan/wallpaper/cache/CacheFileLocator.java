package com.evrovan.wallpaper.cache;

import com.evrovan.wallpaper.WallpaperApplication;

import java.io.File;

/**
 * The files the wallpaper lists, pages and banners are cached in, under the app's cache dir
 * (sgwallpaper_cache).
 */
public class CacheFileLocator {

    private File getDir() {
        File dir = new File(WallpaperApplication.getAppContext().getCacheDir(), "sgwallpaper_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The file of a cache entry by its name. */
    public File locate(String name) {
        return new File(getDir(), String.valueOf(name));
    }

    public File getListFile(String cateId) {
        return locate("list_" + cateId);
    }

    public File getCacheFile(String cateId) {
        return locate("page_" + cateId);
    }

    public File getBannerFile(String cateId) {
        return locate("banner_" + cateId);
    }
}
