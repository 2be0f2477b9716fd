/*
 * Plain record of an id, name, title and url; it is not serializable.
 */
package com.evrovan.wallpaper.cache;

public class CacheRecord {

    public String id;

    public String name;

    public String title;

    public String url;

}
