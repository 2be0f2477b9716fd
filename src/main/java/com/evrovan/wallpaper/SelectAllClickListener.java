/*
 * Select-all toggle for the image manage screen, reading the button's text as the current state.
 * The selection here is kept as TaskRegistry download tasks together with each item's selected
 * flag, so DeleteClickListener and the checked count both see the result.
 */
package com.evrovan.wallpaper;

import android.view.View;

import com.evrovan.wallpaper.model.ImageItem;
import com.evrovan.wallpaper.imagemanager.TaskRegistry;

import java.util.List;

final class SelectAllClickListener implements View.OnClickListener {

    final ImageManageActivity activity;

    SelectAllClickListener(ImageManageActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        if (activity.checkButton.getText().equals(
                activity.getString(StringResources.img_manage_buttom_noallcheck))) {
            activity.checkButton.setText(activity
                    .getString(StringResources.img_manage_buttom_allcheck));
            for (ImageItem item : (List<ImageItem>) activity.adapter.getItems()) {
                // Type 1 marks the header item, which is never selectable.
                if (item.getType() != 1) {
                    item.setSelected(false);
                    // Removing the download task together with clearing the flag keeps the count
                    // and the delete guard in step with the rows.
                    TaskRegistry.removeDownloadTask(item);
                }
            }
        } else {
            activity.checkButton.setText(activity
                    .getString(StringResources.img_manage_buttom_noallcheck));
            for (ImageItem item : (List<ImageItem>) activity.adapter.getItems()) {
                if (item.getType() != 1) {
                    item.setSelected(true);
                    TaskRegistry.addDownloadTask(item);
                }
            }
        }
        activity.updateOkButton();
        // The count comes from TaskRegistry rather than from the list, so header items never
        // count. For example, a header plus 4 images shows 4.
        activity.showCheckedCount(TaskRegistry.getDownloadTaskCount());
        activity.adapter.notifyDataSetChanged();
    }
}
