package com.evrovan.wallpaper.image;

import android.util.SparseArray;

/**
 * The waiting preview requests, one per page; a newer request for a page replaces the older one.
 */
class RequestQueue {
	private final SparseArray<LoadRequest> requests = new SparseArray<LoadRequest>();

	/** Queues the request; true when nothing was waiting, so the caller starts a load now. */
	synchronized boolean add(LoadRequest loadRequest) {
		boolean wasEmpty = requests.size() == 0;
		requests.put(loadRequest.requestId, loadRequest);
		return wasEmpty;
	}

	/** Takes the request of the page out of the queue; null when there is none. */
	synchronized LoadRequest get(int requestId) {
		LoadRequest loadRequest = requests.get(requestId);
		requests.remove(requestId);
		return loadRequest;
	}

	synchronized boolean isEmpty() {
		return requests.size() == 0;
	}

	synchronized void clear() {
		requests.clear();
	}
}
