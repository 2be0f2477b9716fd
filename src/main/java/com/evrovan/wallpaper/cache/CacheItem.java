/*
 * Serializable record; PageCache.findSelectedItem matches its id against the selected id.
 */
package com.evrovan.wallpaper.cache;

import java.io.Serializable;

public class CacheItem implements Serializable {

    public String id;
    public String title;
    public String summary = "";

}
