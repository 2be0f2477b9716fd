package com.evrovan.wallpaper.datumgr;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Handler;

import com.evrovan.wallpaper.datumgr.setter.GalleryLockSetter;
import com.evrovan.wallpaper.datumgr.setter.WallpaperRequest;
import com.evrovan.wallpaper.datumgr.setter.WallpaperSetterChooser;
import com.evrovan.wallpaper.image.SavedImage;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves the shown bitmap to a temporary file (cacheDir/tmp_img_*) on a worker thread, then sets it
 * as the home-screen or the lock-screen wallpaper. The handler gets what 1 with a SavedImage on
 * success, what 0 on failure.
 */
public class ImageSaver {
	private final Activity activity;

	public ImageSaver(Activity activity) {
		this.activity = activity;
	}

	private File save(Bitmap bitmap) throws Exception {
		File file = new File(activity.getCacheDir(), "tmp_img_" + System.currentTimeMillis());
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			out.close();
		}
		return file;
	}

	public void setWallpaper(final Bitmap bitmap, final Handler handler, final String imageId) {
		new Thread() {
			@Override
			public void run() {
				try {
					File file = save(bitmap);
					WallpaperManager.getInstance(activity).setBitmap(bitmap);
					handler.sendMessage(handler.obtainMessage(1, new SavedImage(file, imageId)));
				} catch (Exception e) {
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	/**
	 * samsungGallery: the caller found the Samsung gallery, whose lock-screen screen is opened;
	 * otherwise the setter of this ROM is chosen.
	 */
	public void setLockWallpaper(final Bitmap bitmap, final Handler handler, final String imageId,
			final boolean samsungGallery) {
		new Thread() {
			@Override
			public void run() {
				try {
					File file = save(bitmap);
					WallpaperRequest req = new WallpaperRequest(file.getAbsolutePath(), imageId);
					if (samsungGallery) {
						new GalleryLockSetter(activity).setWallpaper(handler, req);
					} else {
						new WallpaperSetterChooser(activity).setWallpaper(handler, req);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}
}
