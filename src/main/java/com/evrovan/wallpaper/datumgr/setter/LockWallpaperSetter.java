/*
 * Sets the lock-screen wallpaper by calling WallpaperManager.setStreamToLockWallpaper through
 * reflection and reports to the handler: what 1 with a SavedImage on success, an empty message 0
 * on any failure.
 */
package com.evrovan.wallpaper.datumgr.setter;

import com.evrovan.wallpaper.WallpaperApplication;
import android.app.WallpaperManager;
import android.os.Handler;

import com.evrovan.wallpaper.image.SavedImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;

public class LockWallpaperSetter implements WallpaperSetter {

	@Override
	public void setWallpaper(Handler handler, WallpaperRequest req) {
		WallpaperManager manager = WallpaperManager
				.getInstance(WallpaperApplication.getAppContext());

		Method m = null;
		try {
			// The method is found by reflection, so where it is absent the setter reports 0 and
			// returns without opening the file.
			m = WallpaperManager.class.getMethod("setStreamToLockWallpaper",
					InputStream.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(0);
			return;
		}

		try {
			InputStream is = new FileInputStream(req.path);
			try {
				m.invoke(manager, is);
			} finally {
				// Closing in finally releases the file even when invoke throws.
				is.close();
			}

			handler.sendMessage(handler.obtainMessage(1,
					new SavedImage(new File(req.path), req.name)));
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(0);
		}
	}
}
