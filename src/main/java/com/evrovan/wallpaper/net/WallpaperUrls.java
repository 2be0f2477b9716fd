package com.evrovan.wallpaper.net;

/**
 * The address of a wallpaper list page on the wallpaper server: category id, page (or list
 * mode) and the list's timestamp, in that order.
 */
public class WallpaperUrls {
	public static String listUrlFormat() {
		return "http://wallpaper.example/list_1.2.php?cate_id=%s&p=%d&t=%d";
	}
}
