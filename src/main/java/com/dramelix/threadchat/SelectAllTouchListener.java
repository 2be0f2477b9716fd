/*
 * Tints the select-all button's text while a finger is down and sets it to white on any other
 * touch action. Returning false leaves the event to the button's own click handling.
 */
package com.dramelix.threadchat;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

@SuppressLint("ClickableViewAccessibility")
class SelectAllTouchListener implements View.OnTouchListener {
	final BatchOpsBar owner;

	SelectAllTouchListener(BatchOpsBar batchOpsBar) {
		this.owner = batchOpsBar;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = android.support.v4.view.MotionEventCompat.getActionMasked(event);
		if (action == MotionEvent.ACTION_DOWN) {
			owner.selectAllButton.setTextColor(0xFFACE1BF);
		} else {
			owner.selectAllButton.setTextColor(0xFFFFFFFF);
		}
		return false;
	}
}
