/*
 * On click, puts the adapter's highlight keyword back into the search box, redraws the list and
 * updates the activity's layout for the current mode.
 */
package com.dramelix.ui;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final MainActivity activity;

    RefreshClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.adapter.isMixedMode();
        activity.searchView.setText(activity.adapter.highlightKeyword);// 刷新一下
        activity.adapter.notifyDataSetChanged();
        activity.updateLayoutForMode();
    }
}
