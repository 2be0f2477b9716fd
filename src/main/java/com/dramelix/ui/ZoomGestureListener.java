/*
 * Passes GestureDetector the default no-op callbacks while keeping a reference to the zoom owner.
 */
package com.dramelix.ui;

import android.view.GestureDetector;

class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener{
	public ZoomGestureListener(ZoomGestureBase owner) {
		this.owner = owner;
	}

	final ZoomGestureBase owner;
}
