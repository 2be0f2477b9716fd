package com.dramelix.util;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Closes a card screen when the user flings it to the right.
 */
public class CardGestureListener extends GestureDetector.SimpleOnGestureListener {
	private static final int MIN_DISTANCE = 120;
	private static final int MIN_VELOCITY = 200;

	private final Activity activity;

	public CardGestureListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		if (dx > MIN_DISTANCE && Math.abs(dx) > Math.abs(dy) * 2 && velocityX > MIN_VELOCITY) {
			activity.finish();
			return true;
		}
		return false;
	}
}
