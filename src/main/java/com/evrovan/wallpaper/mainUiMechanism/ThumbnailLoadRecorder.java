/*
 * Records in the owning adapter's loadedUrls the uri of each image that finished loading, keyed by
 * the target view's hashCode. Start, failure and cancel events are ignored.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ThumbnailLoadRecorder implements ImageLoadingListener {

    final SearchAndCateAdapter owner;

    ThumbnailLoadRecorder(SearchAndCateAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A later load into the same view overwrites its entry, so the map holds the last
        // completed uri for each view.
        owner.loadedUrls.put(view.hashCode(), imageUri);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
