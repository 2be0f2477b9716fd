package com.evrovan.wallpaper.datumgr.setter;

import android.os.Handler;

/**
 * Setters that report post what 1 with a SavedImage on success and 0 on failure.
 */
public interface WallpaperSetter {
	/**
	 * <p>
	 * 设置壁纸。<br>
	 * 
	 * @param handler
	 *            接收设置结果的Handler
	 * @param req
	 *            壁纸设置请求
	 */
	public void setWallpaper(Handler handler, WallpaperRequest req);
}
