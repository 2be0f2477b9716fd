package com.evrovan.wallpaper.datumgr;

import com.evrovan.wallpaper.cache.CacheFileLocator;

import java.io.File;

/**
 * Removes the cached list, page and banner files (CacheFileLocator) that have not been written
 * for a week, so stale lists are fetched again.
 */
public class CacheDataManager {
	private static final long MAX_AGE = 7L * 24 * 60 * 60 * 1000;

	public void clearCache() {
		File dir = new CacheFileLocator().locate("").getParentFile();
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		long now = System.currentTimeMillis();
		for (File f : files) {
			if (now - f.lastModified() > MAX_AGE) {
				f.delete();
			}
		}
	}
}
