/*
 * Toggles every item on the list screen between all selected and none. The button's own text holds
 * the state: if it shows the no-all-check string, a click clears everything; with any other text,
 * a click selects all.
 */
package com.evrovan.wallpaper;

import android.view.View;

import com.evrovan.wallpaper.imagemanager.TaskRegistry;
import com.evrovan.wallpaper.imagemanager.WallpaperItem;

import java.util.List;

final class ListSelectAllClickListener implements View.OnClickListener {

    final ImageManageListActivity activity;

    ListSelectAllClickListener(ImageManageListActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        if (activity.checkButton.getText().equals(
                activity.getString(StringResources.img_manage_buttom_noallcheck))) {
            activity.checkButton.setText(activity
                    .getString(StringResources.img_manage_buttom_allcheck));
            // Each item's flag and its bind request change together, so the adapter's row toggles
            // and the delete action stay in agreement.
            for (WallpaperItem item : (List<WallpaperItem>) activity.items) {
                item.setSelected(false);
                TaskRegistry.removeBindRequest(item);
            }
        } else {
            activity.checkButton.setText(activity
                    .getString(StringResources.img_manage_buttom_noallcheck));
            for (WallpaperItem item : (List<WallpaperItem>) activity.items) {
                item.setSelected(true);
                TaskRegistry.addBindRequest(item);
            }
        }
        // The rows then redraw from isSelected, and the activity refreshes its checked count and
        // its OK button.
        activity.adapter.notifyDataSetChanged();
        activity.updateCheckedCount();
        activity.updateOkButton();
    }
}
