/*
 * Bitmap LRU cache for the avatar loader that weighs each entry by the bitmap's byte count, so the
 * 20 MiB limit set by AvatarLoader bounds memory rather than the number of entries. When the cache
 * evicts an entry to make room, it recycles that bitmap. That is why AvatarLoader.showAvatar
 * checks a cache hit with isRecycled before showing it.
 */
package com.dramelix.util;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

class AvatarBitmapCache extends LruCache {
    final AvatarLoader owner;

    AvatarBitmapCache(AvatarLoader asyncLoader, int maxcapacity) {
        super(maxcapacity);
        owner = asyncLoader;
    }

    /**
     * Returns the bitmap's size in bytes: row bytes times height before API 12, and getByteCount
     * from API 12 on.
     */
    protected int bitmapSize(String key,
            Bitmap bitmap) {

        int sizeKB;
        if (Build.VERSION.SDK_INT < 12) {
            sizeKB = bitmap.getRowBytes() * bitmap.getHeight();
        } else {
            sizeKB = bitmap.getByteCount();
        }
        return sizeKB;
    }

    @Override
    protected void entryRemoved(boolean evicted,
            java.lang.Object key,
            java.lang.Object oldValue,
            java.lang.Object newValue) {
        onEntryRemoved(evicted, (String) key, (Bitmap) oldValue, (Bitmap) newValue);
    }

    protected void onEntryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {

        FileLogger.error("FaceBook", "entryRemoved key=" + key + " num=" + owner.bitmapCache.snapshot().size() + " size=" + owner.bitmapCache.size());
        // Only evictions recycle; a remove or a put that replaces the entry leaves the old bitmap
        // untouched.
        if (evicted) {
            if (oldValue != null && !oldValue.isRecycled()) {
                oldValue.recycle();
            }
        }

    }

    @Override
    protected int sizeOf(java.lang.Object key,
            java.lang.Object value) {
        String k = (String) key;
        Bitmap v = (Bitmap) value;
        return bitmapSize(k, v);
    }
}
