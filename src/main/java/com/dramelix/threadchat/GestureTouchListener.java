/*
 * Feeds every touch event to the gesture detector and returns false, so the view's own click and
 * long-click handling still runs.
 */
package com.dramelix.threadchat;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener implements View.OnTouchListener {
	final GestureDetector detector;
	GestureTouchListener(GestureDetector detector) {
		this.detector = detector;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		detector.onTouchEvent(event);
		return false;
	}	
}
