/*
 * On click, takes the activity out of search mode and does nothing else.
 */
package com.dramelix.ui;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
    final MainActivity activity;

    ShowDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.exitSearchMode();
    }
}
