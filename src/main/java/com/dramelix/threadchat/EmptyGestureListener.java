/*
 * Gesture listener that keeps every default, so it handles nothing itself.
 */
package com.dramelix.threadchat;

import android.view.GestureDetector;

final class EmptyGestureListener extends GestureDetector.SimpleOnGestureListener {
}
