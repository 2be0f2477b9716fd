/*
 * Image-loader callback for the list header's picture. A finished load turns the header background
 * white and marks the header as loaded, a failure marks it not loaded, and start and cancel are
 * ignored.
 */
package com.evrovan.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageListLoadListener implements ImageLoadingListener {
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
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        // Only the success flag changes on failure; the background color is left as it was.
        this.listView.headerView.setLoadSuccess(false);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

}
