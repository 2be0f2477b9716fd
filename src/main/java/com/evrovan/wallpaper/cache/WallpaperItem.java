/*
 * Serializable wallpaper record whose score is 0.5 unless it is set.
 */
package com.evrovan.wallpaper.cache;

import java.io.Serializable;

public class WallpaperItem implements Serializable {

    public String name;

    public String title;

    public String id;

    public String url;

    public float score = 0.5f;
}
