/*
 * Starts the queued request whose id matches the loader's requestId by submitting a BitmapLoader,
 * which receives this same callback, to the background pool; a missing entry does nothing.
 */
package com.evrovan.wallpaper.image;

import com.evrovan.wallpaper.net.ThreadPoolManager;

class LoaderCallback implements RequestCallback{
	final ImageLoader loader;
	
	LoaderCallback(ImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public void loadCurrent() {
		LoadRequest loadRequest = loader.requestQueue.get(loader.requestId);
		if(loadRequest != null) {
			BitmapLoader bitmapLoader = new BitmapLoader(loadRequest.request, loader.callback, loader.context);
			ThreadPoolManager.getInstance().submitBackgroundTask(bitmapLoader);
		}
	}
}
