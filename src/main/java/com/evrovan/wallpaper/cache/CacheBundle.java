/*
 * Plain serializable data holder with a name, a CacheGroup list, two WallpaperItem lists (each
 * starting empty), a count, a time and a flag.
 */
package com.evrovan.wallpaper.cache;

import java.io.Serializable;
import java.util.ArrayList;

public class CacheBundle implements Serializable {

    public String name;

    public ArrayList<CacheGroup> first = new ArrayList<CacheGroup>();

    public ArrayList<WallpaperItem> second = new ArrayList<WallpaperItem>();

    public ArrayList<WallpaperItem> third = new ArrayList<WallpaperItem>();

    public int count;

    public long time;

    public boolean flag;

}
