/*
 * Serializable image record with width and height, chained through next, which starts null.
 */
package com.evrovan.wallpaper.cache;

import java.io.Serializable;

public class CachePage implements Serializable {

	public String id;

	public String title;

	public String name;

	public String url;

	public int width;

	public int height;

	public CachePage next = null;

}
