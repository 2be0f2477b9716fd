/*
 * Click listener that does nothing; setting it on a view makes that view clickable, so the view
 * consumes taps instead of passing them on.
 */
package com.dramelix.widget;

import android.view.View;

/**
 * 进度窗口点击监听，仅消费点击
 */
class PopupClickListener implements View.OnClickListener {
	final ProgressPopup owner;

	PopupClickListener(ProgressPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	}
}
