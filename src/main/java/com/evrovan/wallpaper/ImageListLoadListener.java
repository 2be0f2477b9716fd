package com.evrovan.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.evrovan.wallpaper.imageloader.core.assist.ImageLoadFailReason;
import com.evrovan.wallpaper.imageloader.core.assist.ImageLoadListener;

/**
 * Reports the header image result. Success also sets a white background; failure only clears the
 * flag. Start and cancel are ignored.
 */
class ImageListLoadListener implements ImageLoadListener {
    final ImageListView listView;

    ImageListLoadListener(ImageListView listView) {
        this.listView = listView;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        this.listView.headerView.setBackgroundColor(Color.WHITE);
        this.listView.headerView.setLoadSuccess(true);

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, ImageLoadFailReason failReason) {

        this.listView.headerView.setLoadSuccess(false);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

}
