package com.evrovan.wallpaper.util;

import android.content.Context;
import android.os.Environment;

import com.evrovan.wallpaper.imagemanager.StorageEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The storage roots the wallpaper folder can live under (the primary external storage first),
 * and the folder's parts: root (the configured image path) + relative path + "/Sogou-Wallpaper".
 */
public class StorageUtils {

	private static final String RELATIVE_PATH = "/dramelix";

	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** The absolute paths of the mounted storage roots, the primary one first. */
	public static List<String> getStorageRoots(Context context) {
		List<String> roots = new ArrayList<String>();
		roots.add(getExternalStoragePath());
		File[] dirs = context.getExternalFilesDirs(null);
		if (dirs != null) {
			for (File dir : dirs) {
				if (dir == null) {
					continue;
				}
				// <root>/Android/data/<package>/files -> <root>
				String path = dir.getAbsolutePath();
				int i = path.indexOf("/Android/data/");
				String root = i > 0 ? path.substring(0, i) : path;
				if (!roots.contains(root) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
					roots.add(root);
				}
			}
		}
		return roots;
	}

	/** One entry per storage root: its wallpaper folder (file) and the root (path). */
	public static List<StorageEntry> buildImageDirItems(Context context) {
		List<StorageEntry> entries = new ArrayList<StorageEntry>();
		for (String root : getStorageRoots(context)) {
			StorageEntry entry = new StorageEntry();
			entry.path = root;
			entry.file = new File(root + RELATIVE_PATH + "/Sogou-Wallpaper");
			entry.writable = new File(root).canWrite();
			entries.add(entry);
		}
		return entries;
	}

	public static String getCacheRelativePath(Context context) {
		return RELATIVE_PATH;
	}

	/** The storage root chosen for the wallpaper folder. */
	public static String getSdcardPath(Context context) {
		return WallpaperConfig.getInstance(context).getImagePath();
	}

	/** The size in bytes of a file or of all files under a folder. */
	public static long getPathSize(String path) {
		File file = new File(path);
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getPathSize(child.getAbsolutePath());
			}
		}
		return size;
	}
}
