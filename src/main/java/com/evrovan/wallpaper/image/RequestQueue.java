package com.evrovan.wallpaper.image;

import android.util.SparseArray;

/**
 * The waiting preview requests, one per page; a newer request for a page replaces the older one.
 */
class RequestQueue {
	private final SparseArray<LoadRequest> requests = new SparseArray<LoadRequest>();
	/** A load taken by get is running; it asks for the next one when it ends. */
	private boolean loading;

	/** Queues the request; true when no load is running, so the caller starts one now. */
	synchronized boolean add(LoadRequest loadRequest) {
		requests.put(loadRequest.requestId, loadRequest);
		return !loading;
	}

	/** Takes the request of the page out of the queue; null when there is none. */
	synchronized LoadRequest get(int requestId) {
		LoadRequest loadRequest = requests.get(requestId);
		requests.remove(requestId);
		loading = loadRequest != null;
		return loadRequest;
	}

	synchronized boolean isEmpty() {
		return requests.size() == 0;
	}

	synchronized void clear() {
		requests.clear();
	}
}
