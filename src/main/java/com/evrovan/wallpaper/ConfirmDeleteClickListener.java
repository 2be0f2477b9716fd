/*
 * Handles the positive button of the delete confirmation on the image manage screen. It shows the
 * deleting dialog, then hands the chosen items, the activity's list callback and mode 1 to a
 * DeleteTask that runs through the image store.
 */
package com.evrovan.wallpaper;

import android.content.DialogInterface;

import com.evrovan.wallpaper.imagemanager.DeleteTask;
import com.evrovan.wallpaper.model.ImageItem;

import java.util.ArrayList;

final class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {

    final ImageManageActivity activity;
    final ArrayList items;

    ConfirmDeleteClickListener(ImageManageActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The progress dialog is shown before the task is queued, so it is already visible when
        // progress messages start to update its text.
        activity.deletingDialog.show();
        DeleteTask task = new DeleteTask(activity, (ArrayList<ImageItem>) items,
                activity.listCallback, 1);
        DisplayConfig.getInstance().getImageStore().execute(task);
    }
}
