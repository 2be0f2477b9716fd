package com.dramelix.widget.wheel;

/**
 * Told when the user starts moving a wheel and when the wheel has come to rest on an item.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
