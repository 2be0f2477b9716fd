/*
 * Listener for a loaded image item and for download progress as a percent.
 */
package com.evrovan.wallpaper.imagemanager;

import com.evrovan.wallpaper.model.ImageItem;

public interface ImageCallback {

	public void onLoaded(ImageItem bitmap);
	
	public void onProgress(int percent);
}
