/*
 * Per-key page state held in PageCache.pageMap; version holds PageResult.total and total holds
 * PageResult.count.
 */
package com.evrovan.wallpaper.cache;

import java.util.ArrayList;

public class PageEntry {

    public String name;

    public int total;

    public int count;

    public int version;

    public long timestamp;

    public ArrayList<WallpaperItem> items;

    public int state = 0;

}
