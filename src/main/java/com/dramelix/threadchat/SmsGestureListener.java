/*
 * Gesture listener holding an SmsTextView; it overrides nothing, so every callback keeps
 * SimpleOnGestureListener's default behavior.
 */
package com.dramelix.threadchat;

import android.view.GestureDetector;

class SmsGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SmsTextView view;

    SmsGestureListener(SmsTextView view) {
        super();
        this.view = view;
    }
}
