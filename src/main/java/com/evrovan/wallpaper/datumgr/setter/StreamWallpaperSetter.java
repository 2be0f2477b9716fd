/*
 * Sets the system wallpaper by invoking WallpaperManager.setStream(InputStream, boolean) through
 * reflection with true. It always reports to the handler: 1 with a SavedImage if applyStream
 * returned, 0 otherwise.
 */
package com.evrovan.wallpaper.datumgr.setter;

import com.evrovan.wallpaper.WallpaperApplication;
import android.app.WallpaperManager;
import android.os.Handler;

import com.evrovan.wallpaper.image.SavedImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StreamWallpaperSetter implements WallpaperSetter {

	private void applyStream(WallpaperRequest req)
			throws IOException, IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		WallpaperManager manager = WallpaperManager
				.getInstance(WallpaperApplication.getAppContext());
		// Resolved at run time, so a missing method surfaces as NoSuchMethodException and becomes
		// a 0 result.
		Method m = WallpaperManager.class.getMethod("setStream",
				InputStream.class, boolean.class);
		InputStream is = new FileInputStream(req.path);
		try {
			m.invoke(manager, is, true);
		} finally {
			is.close();
		}
	}

	@Override
	public void setWallpaper(Handler handler, WallpaperRequest req) {
		boolean ok = false;
		try {
			applyStream(req);
			ok = true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			handler.sendMessage(handler.obtainMessage(ok ? 1 : 0,
					new SavedImage(new File(req.path), req.name)));
		}
	}
}
