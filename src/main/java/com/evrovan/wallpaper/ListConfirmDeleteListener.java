/*
 * Handles the positive button of the list screen's delete confirmation. It shows the delete dialog
 * and runs a DeleteTask over TaskRegistry's bind requests, reporting to manageCallback with mode
 * 0.
 */
package com.evrovan.wallpaper;

import android.content.DialogInterface;

import com.evrovan.wallpaper.imagemanager.DeleteTask;
import com.evrovan.wallpaper.imagemanager.TaskRegistry;

final class ListConfirmDeleteListener implements DialogInterface.OnClickListener {

    final ImageManageListActivity activity;

    ListConfirmDeleteListener(ImageManageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteDialog.show();
        DeleteTask task = new DeleteTask(
                activity.getApplicationContext(),
                TaskRegistry.getBindRequestList(),
                activity.manageCallback,
                0);
        DisplayConfig.getInstance().getImageStore().execute(task);
    }
}
