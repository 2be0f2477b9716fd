/*
 * Puts the list screen into edit mode when any row is long-pressed. It returns false, so the press
 * is not marked as handled.
 */
package com.evrovan.wallpaper;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final ImageManageListActivity activity;

    ItemLongClickListener(ImageManageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        activity.enterEditMode();
        return false;
    }
}
