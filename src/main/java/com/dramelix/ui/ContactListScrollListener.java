/*
 * Hides the soft keyboard of the search field whenever the contact list's scroll state changes,
 * including when scrolling stops. Changes in scroll position alone do nothing.
 */
package com.dramelix.ui;

import android.widget.AbsListView;

import com.dramelix.search.InputMethodUtils;

class ContactListScrollListener implements AbsListView.OnScrollListener {

	final CreateActivity activity;

	ContactListScrollListener(CreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		InputMethodUtils.setSoftInputVisible(
				false,
				activity.getApplicationContext(),
				activity.searchEditText);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
