package com.evrovan.wallpaper;

import android.view.View;

import com.evrovan.wallpaper.imagemanager.TaskRegistry;

/**
 * Switches to edit mode first, then passes the download task count to onListResult, then requests
 * list permission.
 */
class RefreshClickListener implements View.OnClickListener {

    final ImageManageActivity activity;

    RefreshClickListener(ImageManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.enterEditMode();
        activity.onListResult(TaskRegistry.getDownloadTaskCount());
        activity.requestListPermission();
    }

}
