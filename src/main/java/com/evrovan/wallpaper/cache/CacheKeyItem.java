/*
 * Serializable id, name, title and url; PageCache.getPage looks up pages by id.
 */
package com.evrovan.wallpaper.cache;

import java.io.Serializable;

public class CacheKeyItem implements Serializable {

	public String id;

	public String name;

	public String title;

	public String url;

}
