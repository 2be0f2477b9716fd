/*
 * Image-loading callback for the banner picture. On success it paints the controller's banner
 * white and marks it loaded, on failure it marks it not loaded, and start or cancel events change
 * nothing.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class BannerImageListener implements ImageLoadingListener {
    final ThumbnailStateController controller;
    BannerImageListener(ThumbnailStateController controller) {
        this.controller = controller;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The white background replaces the banner's earlier background, such as the default layer
        // set by showDefaultBanner.
        this.controller.list.banner.setBackgroundColor(Color.WHITE);
        this.controller.list.banner.setLoadSuccess(true);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        this.controller.list.banner.setLoadSuccess(false);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
