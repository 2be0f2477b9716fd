/*
 * Receives the result of ImageSaver.setLockWallpaper and updates the progress dialog it was built
 * with. A message with what 0 shows the failure text. What 1 is success: arg1 of 4 only dismisses
 * the dialog, and any other arg1 shows the success text and icon. Each dialog step is skipped when
 * no dialog was given. Other what values do nothing.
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

class LockWallpaperHandler extends Handler {
    private AlertDialog dialog;
    final ImagePreviewActivity activity;

    public LockWallpaperHandler(ImagePreviewActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (dialog != null) {
                    CommonUtils.updateDialog(
                            dialog,
                            activity.getString(StringResources.set_lock_wp_failure),
                            0, new Handler());
                }
                break;
            case 1:
                if (4 == msg.arg1) {
                    if (dialog != null)
                        dialog.dismiss();

                } else {
                    if (dialog != null)
                        CommonUtils.updateDialog(
                                dialog,
                                activity.getString(StringResources.set_lock_wp_success),
                                DrawableResources.set_wp_success, new Handler());
                }
                // Only the success case looks at obj. A SavedImage there carries the id and file
                // to queue as a SET task.
                Object obj = msg.obj;
                if (obj != null) {
                    // Loader options 4 and up skip the task, the same cutoff DownloadClickListener
                    // and SetWallpaperHandler use.
                    if (ImageLoader.getInstance().getOptions() < 4) {
                        SavedImage si = (SavedImage) obj;
                        // The task uses the application context, not the preview activity.
                        ImageTasks.enqueueTask(WallpaperApplication.getAppContext(),
                                activity.imageManager, si.imageId, DownloadAction.SET,
                                si.file);
                    }
                }
                break;
            default:
                break;
        }
    }
}
