package com.evrovan.wallpaper;

import android.view.View;

import com.evrovan.wallpaper.imagemanager.TaskRegistry;

/**
 * Switches to edit mode first, then shows the download task count as the checked count, then requests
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
        activity.showCheckedCount(TaskRegistry.getDownloadTaskCount());
        activity.requestListPermission();
    }

}
