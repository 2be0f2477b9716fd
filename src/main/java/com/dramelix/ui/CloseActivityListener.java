/*
 * Click listener that finishes the MainStrangerActivity it was built with, whatever view was
 * clicked.
 */
package com.dramelix.ui;

import android.view.View;

class CloseActivityListener implements View.OnClickListener {
    final MainStrangerActivity activity;

    CloseActivityListener(MainStrangerActivity createdActivity) {
	activity = createdActivity;
    }

    @Override
    public void onClick(View v) {
	activity.finish();
    }
}
