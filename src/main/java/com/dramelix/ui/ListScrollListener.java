/*
 * Hides the soft keyboard whenever the list's scroll state changes and, while the adapter is
 * searching, calls updateView(false) on the activity; the per-frame onScroll callback is left
 * empty.
 */
package com.dramelix.ui;

import android.widget.AbsListView;

import com.dramelix.search.InputMethodUtils;

class ListScrollListener implements AbsListView.OnScrollListener {
    final MainActivity activity;

    ListScrollListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        InputMethodUtils.setSoftInputVisible(false, activity.getApplicationContext(), view);

        if (activity.adapter.searching) {
            activity.updateView(false);
        }
    }
}
