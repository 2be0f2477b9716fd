/*
 * Helpers for chat cards: one routes a view's touches to a GestureDetector whose double taps go to
 * DoubleTapHandler, the other fades an image.
 */
package com.dramelix.threadchat;

import android.content.Context;
import android.os.Build;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;

final class GestureBinder {
    static void bindDoubleTap(View target, MagnifyTextView magnifyView, OnRefreshListener refreshListener) {
        final Context appContext = target.getContext().getApplicationContext();
        final DoubleTapHandler handler = new DoubleTapHandler(magnifyView, refreshListener);
        final GestureDetector detector = new GestureDetector(appContext, new EmptyGestureListener());
        detector.setOnDoubleTapListener(handler);
        
        // Replaces any touch listener already on target.
        target.setOnTouchListener(new GestureTouchListener(detector));
    }
    
    static void dimImage(ImageView imageView) {
        // setImageAlpha exists from API 16; older versions fall back to setAlpha with the same
        // 0–255 value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setImageAlpha(25);
        } else {
            imageView.setAlpha(25);
        }
    }
}
