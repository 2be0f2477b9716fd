/*
 * Receives the result of setting a wallpaper and reports it in the progress dialog that
 * SetWallpaperClickListener3 created. what 1 shows the success text and icon; any other value
 * shows the failure text with no icon. It then handles the saved image carried in obj, reaching
 * the preview activity through the listener.
 */
package com.evrovan.wallpaper;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.imagemanager.DownloadAction;
import com.evrovan.wallpaper.imagemanager.ImageTasks;
import com.evrovan.wallpaper.util.CommonUtils;
import com.evrovan.wallpaper.image.ImageLoader;
import com.evrovan.wallpaper.image.SavedImage;

class SetWallpaperHandler2 extends Handler
{
    final AlertDialog dialog;
    final SetWallpaperClickListener3 listener;
    
    SetWallpaperHandler2(SetWallpaperClickListener3 listener, AlertDialog dialog)
    {
        this.listener = listener;
        this.dialog = dialog;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        // Only 1 counts as success; anything else, including 0, is reported as failure.
        if (msg.what == 1)
        {
            // Each call passes a fresh Handler bound to the looper of the thread running
            // handleMessage.
            CommonUtils.updateDialog(this.dialog,
                    this.listener.activity.getString(
                            StringResources.set_wallpaper_success),
                    DrawableResources.set_wp_success, new Handler());
        }
        else
        {
            CommonUtils.updateDialog(this.dialog,
                    this.listener.activity.getString(
                            StringResources.set_wallpaper_fail),
                    0, new Handler());
        }
        // obj must be a SavedImage. In mode 4 its file is deleted. Otherwise the file is kept in
        // tempFile and saved under imageId with PRESET. This runs for both outcomes.
        if (msg.obj != null)
        {
            if (ImageLoader.getInstance().getOptions() == 4)
            {
                SavedImage image = (SavedImage)msg.obj;
                if (image.file != null)
                {
                    image.file.delete();
                }
            }
            else
            {
                SavedImage image = (SavedImage)msg.obj;
                // Keeps the file reference on the activity as well as passing it to the queued
                // PRESET task.
                this.listener.activity.tempFile = image.file;
                ImageTasks.enqueueTask(
                        this.listener.activity,
                        this.listener.activity.imageManager,
                        image.imageId, DownloadAction.PRESET, image.file);
            }
        }
    }
}
