/*
 * Process-wide holder for one decoded Bitmap, filled by WallpaperDecodeThread, carrying the
 * application context.
 */
package com.evrovan.wallpaper.util;

import com.evrovan.wallpaper.WallpaperApplication;
import android.content.Context;
import android.graphics.Bitmap;


public class BitmapHolder {
	Bitmap bitmap=null;
	Context context=WallpaperApplication.getAppContext();
	BitmapHolder(){
		
	}
	public static BitmapHolder getInstance() {
		return BitmapHolderSingleton.INSTANCE;
	}
	public Bitmap getBitmap(){
		return bitmap;
	}
	/**
	 * Leaves the field set, so getBitmap may later return a recycled bitmap.
	 */
	public void recycle(){
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
