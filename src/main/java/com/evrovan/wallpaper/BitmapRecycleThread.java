/*
 * Recycles a bitmap through the shared ImageLoader on its own thread, so the caller does not wait
 * for it; the pager adapter starts one of these per page it destroys.
 */
package com.evrovan.wallpaper;

import android.graphics.Bitmap;

import com.evrovan.wallpaper.image.ImageLoader;

class BitmapRecycleThread extends Thread {

	final Bitmap bitmap;
	final PreviewPagerAdapter adapter;
	
	BitmapRecycleThread(PreviewPagerAdapter adapter, Bitmap bitmap) {
		super();
		
		this.adapter = adapter;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		ImageLoader.getInstance().recycleBitmap(bitmap);
	}
}
