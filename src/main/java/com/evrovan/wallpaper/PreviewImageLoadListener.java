/*
 * Receives image-load callbacks and shows the operation guide when a load finishes for the visible
 * page.
 */
package com.evrovan.wallpaper;

import com.evrovan.wallpaper.image.ImageListener;

class PreviewImageLoadListener implements ImageListener {
	
	final ImagePreviewActivity activity;
	
	PreviewImageLoadListener(ImagePreviewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoaded(Object result) {
		// All three conditions must hold: the activity is resumed, the loaded view's position
		// equals currentIndex, and the panel is expanded. A page loading off-screen never shows
		// the guide.
		if (activity.resumed 
				&& ((DatuImageView) result).getPosition() == activity.currentIndex
				&& activity.operateHelper.isExpanded()) {
			activity.operateHelper.showGuideIfNeeded();
		}
	}

	@Override
	public void onFailed(Object result) {
	}
}
