package com.evrovan.wallpaper.image;

/**
 * A queued preview request and the page (request id) it belongs to.
 */
class LoadRequest {
	int requestId;
	ImageRequest request;
}
