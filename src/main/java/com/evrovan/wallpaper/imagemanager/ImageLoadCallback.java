/*
 * Image-loader listener shared by an ImageGridAdapter. It sets the thumbnail to FIT_XY while
 * loading or after a failure, and to CENTER_CROP once a bitmap arrives. It records the URI of the
 * last successful load on the ThumbnailImageView and clears it on failure or cancellation, which
 * lets the adapter skip reloading an unchanged slot.
 */
package com.evrovan.wallpaper.imagemanager;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evrovan.wallpaper.mainUiMechanism.ThumbnailImageView;

class ImageLoadCallback implements ImageLoadingListener {

    final ImageGridAdapter adapter;

    ImageLoadCallback(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String imgName, View img) {
        ((ImageView) img).setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void onLoadingComplete(String imgName, View img,
            Bitmap bitmap) {
        ((ImageView) img).setScaleType(ImageView.ScaleType.CENTER_CROP);
        ((ThumbnailImageView) img).setImageUrlWhenSuccess(imgName);
    }

    @Override
    public void onLoadingFailed(String imgName, View img,
            FailReason reason) {
        ((ImageView) img).setScaleType(ImageView.ScaleType.FIT_XY);
        ((ThumbnailImageView) img).setImageUrlWhenSuccess("");
    }

    @Override
    public void onLoadingCancelled(String imgName, View img) {
        ((ThumbnailImageView) img).setImageUrlWhenSuccess("");
    }
}
