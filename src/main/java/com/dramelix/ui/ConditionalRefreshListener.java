/*
 * On click, enters search mode only while the activity's adapter reports a contact search;
 * otherwise the click does nothing.
 */
package com.dramelix.ui;

import android.view.View;

class ConditionalRefreshListener implements View.OnClickListener {
    final MainActivity activity;

    ConditionalRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.adapter.isContactSearch()) {
            activity.enterSearchMode();
        }
    }
}
