/*
 * Display data for one row, filled by PageCache.getEntry; type is the row kind and index is the
 * group number.
 */
package com.evrovan.wallpaper.cache;

public class EntryDetail {

    public String title;

    public String summary;

    public String name;

    public long time;

    final PageCache owner;

    public int type;

    public String link;

    public int index;

    public WallpaperItem first;

    public WallpaperItem second;

    public EntryDetail(PageCache owner) {
        this.owner = owner;
    }
}
