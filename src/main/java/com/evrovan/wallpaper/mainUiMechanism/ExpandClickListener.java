/*
 * Toggles the adapter between expanded and collapsed when the toggle row is tapped, and records a
 * distinct statistics event for each direction.
 */
package com.evrovan.wallpaper.mainUiMechanism;

import android.view.View;

import com.evrovan.wallpaper.util.StatisticsManager;

class ExpandClickListener implements View.OnClickListener {
	final SearchAndCateAdapter adapter;

	ExpandClickListener(SearchAndCateAdapter searchAndCateAdapter) {
		this.adapter = searchAndCateAdapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.expanded) {
			adapter.collapse();
			StatisticsManager.getInstance().recordEvent(95);
		} else {
			adapter.expand();
			StatisticsManager.getInstance().recordEvent(94);
		}
		// Flipped after the call, so expand() and collapse() still see the old state.
		adapter.expanded = !adapter.expanded;
	}
}
