package com.evrovan.wallpaper.util;

import android.content.Context;

import com.evrovan.wallpaper.db.DbProvider;
import com.evrovan.wallpaper.imagemanager.WpType;
import com.evrovan.wallpaper.model.ImageItem;

import java.io.File;
import java.util.List;

/**
 * Brings the legacy wallpaper records in step with the files: a record whose file is gone is
 * removed, so the migration that follows renames only files that exist.
 */
public class WallpaperSync {

	public static void sync(Context context) {
		List<ImageItem> records = DbProvider.queryWallpapers(context, WpType.GET_WP_ALL);
		for (ImageItem item : records) {
			if (item.getPath() == null || !new File(item.getPath()).exists()) {
				DbProvider.delete(context, "shake_wallpaper.db", "wallpaper", 5, "_wpath=?",
						new String[] { String.valueOf(item.getPath()) });
			}
		}
	}
}
