/*
 * Reports the outcome of the banner image download back to the banner widget of the category
 * view's content view. CategoryImageHandler hands this listener to the image loader as the view's
 * bannerLoadListener. Only a completed or a failed load changes the banner's state.
 */
package com.evrovan.wallpaper;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Image loading progress listener for banner image
 *
 */
class BannerImageLoadListener implements ImageLoadingListener {
    final ImageCategoryView categoryView;

    BannerImageLoadListener(ImageCategoryView parent) {
        this.categoryView = parent;
    }

    @SuppressLint("NewApi")
    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // Success gives the banner a white background and sets its load flag to true.
        categoryView.contentView.getBanner().setBackgroundColor(Color.WHITE);
        categoryView.contentView.getBanner().setLoadSuccess(true);
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    /**
     * A cancelled or started load leaves the banner's previous success flag and colour as they
     * were.
     */
    @Override
    public void onLoadingCancelled(String s, View view) {
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason listener) {
        // Failure only clears the flag, so a background set by an earlier success stays in place.
        categoryView.contentView.getBanner().setLoadSuccess(false);
    }

}
