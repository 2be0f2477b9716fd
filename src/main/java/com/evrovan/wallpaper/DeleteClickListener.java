/*
 * Guards the delete button on the image manage screen: with nothing selected it shows a short
 * toast, and otherwise it opens the delete confirmation.
 */
package com.evrovan.wallpaper;

import android.view.View;
import android.widget.Toast;

import com.evrovan.wallpaper.imagemanager.TaskRegistry;

final class DeleteClickListener implements View.OnClickListener {

    final ImageManageActivity activity;

    DeleteClickListener(ImageManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // On this screen the selection is kept as TaskRegistry download tasks, which the
        // select-all listener adds and removes. A count of zero therefore means no image is
        // checked.
        if (TaskRegistry.getDownloadTaskCount() == 0) {
            Toast.makeText(
                    activity.getApplicationContext(),
                    activity.getString(StringResources.img_manage_nocheck_toast),
                    Toast.LENGTH_SHORT).show();
        } else {
            activity.showDeleteDialog();
        }
    }
}
