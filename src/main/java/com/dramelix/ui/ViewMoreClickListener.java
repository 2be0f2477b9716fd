/*
 * On click, sends "b13" asynchronously with the clicked view's context, then switches the adapter
 * into search mode.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.net.KpiMgr;

class ViewMoreClickListener implements View.OnClickListener {

    final MainActivityAdapter owner;

    ViewMoreClickListener(MainActivityAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onClick(View view) {
        KpiMgr.submitAsync(view.getContext(), "b13");
        owner.enterSearchMode();
    }
}
