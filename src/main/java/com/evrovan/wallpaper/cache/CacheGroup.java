/*
 * Serializable group of WallpaperItem entries with header text and time; PageCache.buildGroups
 * lays these groups out as display rows.
 */
package com.evrovan.wallpaper.cache;

import java.io.Serializable;
import java.util.ArrayList;

public class CacheGroup implements Serializable {

    public String category;

    public String name;

    public String title;

    public ArrayList<WallpaperItem> entries = new ArrayList<WallpaperItem>();

    public float score = 0;

    public long time;

    public String summary;

    public int count;

}
