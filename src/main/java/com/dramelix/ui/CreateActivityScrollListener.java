package com.dramelix.ui;

import android.view.View;

import com.dramelix.widget.RectChangeListener;

/**
 * The soft keyboard shrinks or restores the picker's layout: the A-Z index bar is hidden while the
 * keyboard takes room and shown again when it leaves.
 */
class CreateActivityScrollListener implements RectChangeListener {
	final CreateActivity activity;
	private int lastBottom = -1;

	CreateActivityScrollListener(CreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRectChanged(int l, int t, int r, int b) {
		if (activity.quickSearchBar != null && lastBottom >= 0) {
			if (b < lastBottom) {
				activity.quickSearchBar.setVisibility(View.GONE);
			} else if (b > lastBottom && activity.contactAdapter.getDisplayList().size() > 0) {
				activity.quickSearchBar.setVisibility(View.VISIBLE);
			}
		}
		lastBottom = b;
	}
}
