/*
 * Applies delete outcomes to the list screen. A success closes the dialog, drops the selection,
 * leaves edit mode and reloads the list from an emptied state. Progress messages show the
 * percentage in the dialog.
 */
package com.evrovan.wallpaper;

import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.imagemanager.DeleteEvent;
import com.evrovan.wallpaper.imagemanager.TaskRegistry;
import com.evrovan.wallpaper.imagemanager.WpType;

import java.util.Locale;

final class ListDeleteHandler extends Handler {

    final ImageManageListActivity activity;

    ListDeleteHandler(ImageManageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == WpType.GET_WP_MANAGE.hashCode()) {

        } else if (msg.what == DeleteEvent.DELETE_SUCCESS.hashCode()) {
            activity.deleteDialog.dismiss();
            // The selection is cleared before leaving edit mode and reloading, so the rebuilt rows
            // show no checks.
            TaskRegistry.clearBindRequests();
            activity.exitEditMode();
            // The old list is emptied before loadImages runs, so the deleted entries are gone from
            // the shared items list.
            activity.items.clear();
            activity.loadImages();
        } else if (msg.what == DeleteEvent.DELETE_PROGRESS.hashCode()) {
            // obj is the percentage as a String, with "%" appended before formatting.
            activity.deleteDialog.setMessage(String.format(
                    Locale.CHINA,
                    activity.getString(StringResources.img_manage_deleting),
                    (String)msg.obj + "%"));
        }
    }
}
