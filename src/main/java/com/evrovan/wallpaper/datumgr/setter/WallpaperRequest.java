package com.evrovan.wallpaper.datumgr.setter;

/**
 * A lock-screen wallpaper to set: the saved image file and the image's id (its name).
 */
public class WallpaperRequest {
	public final String path;
	public final String name;

	public WallpaperRequest(String path, String name) {
		this.path = path;
		this.name = name;
	}
}
