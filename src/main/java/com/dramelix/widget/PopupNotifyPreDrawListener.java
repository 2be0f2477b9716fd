/*
 * Records the taxi view's height when it is first drawn.
 */
package com.dramelix.widget;

import android.view.ViewTreeObserver;

class PopupNotifyPreDrawListener implements
		ViewTreeObserver.OnPreDrawListener {
	PopupNotifyPreDrawListener(PopupNotify popupnotify) {
		owner = popupnotify;
	}

	final PopupNotify owner;

	public boolean onPreDraw() {
		// measure the taxi view once, on the first draw
		if (owner.taxiMaxHeight == -1) {
			owner.taxiMaxHeight = owner.taxiView.getHeight();
			owner.taxiHeight = owner.taxiMaxHeight;
			owner.taxiOriginHeight = owner.taxiMaxHeight;
		}
		// true lets the draw go ahead.
		return true;
	}
}
