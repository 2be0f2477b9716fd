/*
 * Picks a WallpaperSetter from Build.BRAND, Build.MODEL, Build.ID and the SDK level, then
 * delegates the request to it. detectRom returns one of five codes, and setWallpaper maps four of
 * them to a setter. ROM_UP_ANDROID_ICECREAM and unknown codes leave the setter null, so nothing
 * runs and the handler receives no message.
 */
package com.evrovan.wallpaper.datumgr.setter;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;

/**
 * <h1>壁纸设置器工厂</h1>
 */
public class WallpaperSetterChooser {
	private Activity activity;

	public WallpaperSetterChooser(Activity activity) {
		this.activity = activity;
	}

	/**
	 * These codes mean only what the switch in setWallpaper maps them to; their values just need
	 * to be distinct.
	 */
	private static final int ROM_MIUI_BEFORE_ICECREAM = 1;
	private static final int ROM_MIUI_AND_AFTER_ICECREAM = 2;
	private static final int ROM_COMMON = 3;
	private static final int ROM_SAMSUNG = 4;
	private static final int ROM_UP_ANDROID_ICECREAM = 5;

	/**
	 * 根据品牌、机型和系统版本判断使用哪种壁纸设置方式。
	 */
	public int detectRom() {
		if ("samsung".equalsIgnoreCase(Build.BRAND)) {
			// The brand test comes first and runs the gallery intent query, so each detectRom call
			// for that brand repeats the query.
			if (GalleryLockSetter.isGalleryAvailable(activity)) {
				return ROM_SAMSUNG;
			} else {
				return ROM_UP_ANDROID_ICECREAM;
			}
		} else if ("meizu".equalsIgnoreCase(Build.BRAND)
				|| (Build.MODEL != null && Build.MODEL.toLowerCase().contains(
						"meizu"))) {
			return ROM_COMMON;
		} else {
			boolean isMiuiRom = false;

			if (null != Build.ID && "miui".equalsIgnoreCase(Build.ID)) {
				isMiuiRom = true;
			} else if (null != Build.BRAND
					&& "xiaomi".equalsIgnoreCase(Build.BRAND)) {
				isMiuiRom = true;
			} else if (null != Build.MODEL
					&& (Build.MODEL.toLowerCase().contains("miui") || Build.MODEL
							.toLowerCase().contains("xiaomi"))) {
				isMiuiRom = true;
			}

			// A name match and a successful theme-service probe lead to the same split; for
			// example SDK_INT 10 is below ICE_CREAM_SANDWICH (14), giving ROM_MIUI_BEFORE_ICECREAM
			// and later StreamWallpaperSetter.
			if (isMiuiRom) {
				return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? ROM_MIUI_BEFORE_ICECREAM
						: ROM_MIUI_AND_AFTER_ICECREAM;
			} else if (MiuiThemeSetter.isSupported()) {
				return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? ROM_MIUI_BEFORE_ICECREAM
						: ROM_MIUI_AND_AFTER_ICECREAM;
			} else {
				return ROM_UP_ANDROID_ICECREAM;
			}
		}

	}

	/**
	 * <p>
	 * 按当前ROM选择壁纸设置器并设置壁纸。<br>
	 * 
	 * @param handler
	 *            接收设置结果的Handler
	 * @param req
	 *            壁纸设置请求
	 */
	public void setWallpaper(Handler handler, WallpaperRequest req) {
		WallpaperSetter setter = null;
		switch (detectRom()) {
		case ROM_COMMON:
			setter = new LockWallpaperSetter();
			break;
		case ROM_MIUI_BEFORE_ICECREAM:
			setter = new StreamWallpaperSetter();
			break;
		case ROM_MIUI_AND_AFTER_ICECREAM:
			setter = new MiuiThemeSetter();
			break;
		case ROM_SAMSUNG:
			setter = new GalleryLockSetter(activity);
			break;
		case ROM_UP_ANDROID_ICECREAM:
			break;
		default:
			break;
		}

		if (setter != null)
			setter.setWallpaper(handler, req);
	}

}
