/*
 * Serializable page of WallpaperItem entries identified by key; PageCache keeps it and its saver
 * threads write it out. timestamp starts at -1.
 */
package com.evrovan.wallpaper.cache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PageResult implements Serializable {

    public long timestamp = -1;

    public int total;

    public int page;

    public int count;

    public String title;

    public String key;

    public ArrayList<WallpaperItem> items;

    public String url;

    public List list;

}
