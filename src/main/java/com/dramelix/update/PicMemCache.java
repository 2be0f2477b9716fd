package com.dramelix.update;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Memory cache of downloaded pictures, sized by their bytes.
 */
class PicMemCache extends LruCache<String, Bitmap> {
	final PicDownloader owner;

	PicMemCache(PicDownloader owner, int maxSize) {
		super(maxSize);
		this.owner = owner;
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return value.getRowBytes() * value.getHeight();
	}
}
