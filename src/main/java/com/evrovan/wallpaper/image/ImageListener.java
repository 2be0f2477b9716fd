package com.evrovan.wallpaper.image;

/**
 * Told when the preview loader has shown an image in its view, or failed to; result is the view.
 */
public interface ImageListener {
	void onLoaded(Object result);

	void onFailed(Object result);
}
