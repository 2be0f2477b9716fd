/*
 * On click, switches the activity into search mode without any check or metric.
 */
package com.dramelix.ui;

import android.view.View;

class HideMenuClickListener implements View.OnClickListener {
    final MainActivity activity;

    HideMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.enterSearchMode();
    }
}
