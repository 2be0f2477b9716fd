/*
 * Scroll listener that hides the soft keyboard through InputMethodUtils each time the list's
 * scroll state changes, including when scrolling stops; position updates are ignored.
 */
package com.dramelix.ui;

import android.widget.AbsListView;

import com.dramelix.search.InputMethodUtils;

class StrangerScrollListener implements AbsListView.OnScrollListener {
	final MainStrangerActivity activity;

	StrangerScrollListener(MainStrangerActivity createdActivity) {
		activity = createdActivity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		InputMethodUtils.setSoftInputVisible(false,
				activity.getApplicationContext(), view);
	}

}
