/*
 * Picks the folders that hold cached images, preferring app storage on mounted external storage
 * and falling back to the internal cache folder. getImageCacheDir adds a sgwallpaper_uil-images
 * subfolder to that base. When the subfolder cannot be made, it falls back to the base folder
 * itself.
 */
package com.evrovan.wallpaper.imagecache;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public final class CacheDirs {
	
	public static File getExternalImageCacheDir(Context context) {
		File file = null;
		try {
			File parent = null;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				parent = getExternalAppCacheDir(context);
			}
			
			// When storage is not mounted or the app folder cannot be made, parent is null and the
			// result is just the relative name.
			file = new File(parent, "sgwallpaper_uil-images");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return file;
	}
	
	public static File getInternalImageCacheDir(Context context) {
		File file = null;
		try {
			File parent = context.getCacheDir();
			file = new File(parent, "sgwallpaper_uil-images");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return file;
	}

	public static File getBaseCacheDir(Context context) {
		File baseCacheDir = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			baseCacheDir = getExternalAppCacheDir(context);
		}
		// Covers both unmounted storage and a failed creation of the external folder.
		if (baseCacheDir == null) {
			baseCacheDir = context.getCacheDir();
		}
		return baseCacheDir;
	}

	public static File getImageCacheDir(Context context) {
		File baseCacheDir = getBaseCacheDir(context);
		File cacheDir = new File(baseCacheDir, "sgwallpaper_uil-images");
		// mkdir makes only the last level, which is enough because the base is either the internal
		// cache or the external folder getExternalAppCacheDir has just ensured.
		if (!cacheDir.exists() && !cacheDir.mkdir()) {
			cacheDir = baseCacheDir;
		}
		
		return cacheDir;
	}

	private static File getExternalAppCacheDir(Context context) {
		// Builds <external storage>/Android/data/<package>/sgwallpaper_cache.
		File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
		File cacheDir = new File(new File(dataDir, context.getApplicationContext().getPackageName()), "sgwallpaper_cache");
		if (!cacheDir.exists()) {
			if (!cacheDir.mkdirs()) {
				Logger.logWarning("Unable to create external cache directory");
				return null;
			}
			try {
				// The .nomedia marker keeps Android's media scanner from indexing cached images.
				// It is written only when the folder is first created, and a failure is only
				// logged, so the folder is still used.
				new File(cacheDir, ".nomedia").createNewFile();
			} catch (IOException e) {
				Logger.logInfo("Can't create \".nomedia\" file in application external cache directory");
			}
		}
		
		return cacheDir;
	}
}
