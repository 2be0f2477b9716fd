/*
 * Closes the activity's menu popup and leaves edit mode without changing any item.
 */
package com.dramelix.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    MaintodoActivity activity;

    DismissClickListener(MaintodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.menuPopup.dismiss();
        activity.exitEditMode();
    }
}
