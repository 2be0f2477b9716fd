/*
 * Completes a collapse when the scale-down animation ends. It removes the expanded block from the
 * adapter's rows and flags each row from the block's start to slide in. It also sets how far below
 * their places those rows start.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.animation.Animation;

class CollapseAnimationListener implements Animation.AnimationListener {

	final SearchAndCateAdapter adapter;

	CollapseAnimationListener(SearchAndCateAdapter searchAndCateAdapter) {
		this.adapter = searchAndCateAdapter;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		boolean visibleExpand = false;

		// True when the first visible row is at or past the block's start.
		if (adapter.listView.getFirstVisiblePosition() >= adapter.expandPosition) {
			visibleExpand = true;
		}

		int headerCount = adapter.headerItems.size();
		for (int i = 0; i < headerCount; i++) {
			// Removing at one index n times drops the n rows there. With 3 header items and
			// expandPosition 4, original rows 4, 5 and 6 go.
			adapter.items.remove(adapter.expandPosition);

		}
		for (int i = adapter.expandPosition; i < adapter.items.size(); i++) {
			adapter.slideInFlags.put(i, true);
		}

		if (visibleExpand) {

			// Rows slide in from collapseTop, the top of the toggle row saved by collapse().
			adapter.slideOffset = adapter.collapseTop;
		} else {
			int height = adapter.getExpandHeight();
			// Otherwise rows start the full block height lower and slide up into the gap, e.g. 170
			// × 3 = 510 pixels.
			adapter.slideOffset = 1 * height
					* adapter.headerItems.size();
		}

		adapter.notifyDataSetChanged();
		if (visibleExpand) {
			adapter.listView.setSelection(adapter.expandPosition);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
