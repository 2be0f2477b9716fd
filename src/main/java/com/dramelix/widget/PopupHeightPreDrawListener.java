/*
 * Before a draw, records the notify popup's main layout height as the taxi area's maximum, current
 * height and offset. The -1 check makes this happen once, and returning true lets drawing proceed.
 */
package com.dramelix.widget;

import android.view.ViewTreeObserver;

class PopupHeightPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final PopupNotify popupNotify;

	public boolean onPreDraw() {
		if (this.popupNotify.taxiMaxHeight == -1) {
			this.popupNotify.taxiMaxHeight = this.popupNotify.mainLayout
					.getHeight();
			this.popupNotify.taxiHeight = this.popupNotify.taxiMaxHeight;
			this.popupNotify.taxiOffset = this.popupNotify.taxiMaxHeight;
		}

		return true;
	}

	PopupHeightPreDrawListener(PopupNotify popupNotify) {
		this.popupNotify = popupNotify;
	}
}
