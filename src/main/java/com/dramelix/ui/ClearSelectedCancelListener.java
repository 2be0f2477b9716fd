/*
 * Cancel handler for the delete popup: empties the activity's selected items, closes the popup and
 * leaves edit mode without deleting anything.
 */
package com.dramelix.ui;

import android.view.View;

class ClearSelectedCancelListener implements View.OnClickListener {

    MaintodoActivity activity;

    ClearSelectedCancelListener(MaintodoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedItems.clear();
        activity.deletePopup.dismiss();
        activity.exitEditMode();
    }
}
