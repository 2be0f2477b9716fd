package com.evrovan.wallpaper.image;

/**
 * Before Gingerbread the placeholder is not redrawn by itself: this thread asks the view to
 * redraw it.
 */
class PlaceholderRunnable extends Thread {
	final ImageRequest request;

	PlaceholderRunnable(ImageRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		request.imageView.postInvalidate();
	}
}
