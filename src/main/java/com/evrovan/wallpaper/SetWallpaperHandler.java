/*
 * Handles ImageSaver.setWallpaper results. What 1 shows the success text and icon in the progress
 * dialog, what 0 the failure text, and any other value leaves the dialog unchanged. Whatever the
 * what value, a SavedImage in obj becomes the activity's temp file and is queued as a SET task on
 * the application context. This is skipped when loader options are 4 or more.
 */
package com.evrovan.wallpaper;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.image.ImageLoader;
import com.evrovan.wallpaper.image.SavedImage;
import com.evrovan.wallpaper.imagemanager.DownloadAction;
import com.evrovan.wallpaper.imagemanager.ImageTasks;
import com.evrovan.wallpaper.util.CommonUtils;

class SetWallpaperHandler extends Handler {
    final ImagePreviewActivity activity;
    private AlertDialog dialog;

    public SetWallpaperHandler(ImagePreviewActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            CommonUtils.updateDialog(
                    dialog,
                    activity.getString(StringResources.set_wallpaper_success),
                    DrawableResources.set_wp_success, new Handler());
        } else if (msg.what == 0) {
            CommonUtils.updateDialog(dialog,
                    activity.getString(StringResources.set_wallpaper_fail), 0,
                    new Handler());
        }
        Object obj = msg.obj;
        if (obj != null) {
            // The same options cutoff decides whether LockWallpaperHandler queues its task.
            if (ImageLoader.getInstance().getOptions() < 4) {
                SavedImage si = (SavedImage) obj;
                activity.tempFile = si.file;
                ImageTasks.enqueueTask(WallpaperApplication.getAppContext(),
                        activity.imageManager, si.imageId, DownloadAction.SET,
                        si.file);
            }
        }
    }
}
