/*
 * On click, turns off the general red-dot flag in the activity's settings and then shows the menu.
 */
package com.dramelix.ui;

import android.view.View;

class CancelSelectionListener implements View.OnClickListener {
    final MainActivity activity;

    CancelSelectionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.settings.setShowRedDotGeneral(false);
        activity.showMenu();
    }
}
