package com.evrovan.wallpaper.image;

/**
 * Starts the load of the request of the current page; called when a request is queued and when a
 * load ends.
 */
interface RequestCallback {
	void loadCurrent();
}
