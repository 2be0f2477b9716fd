/*
 * Worker thread behind the download button. It writes the current bitmap as a quality-100 JPEG to
 * a tmp_img_ file in the app cache directory. On success it stores that file on the activity and
 * enqueues a DOWN task for it. If external storage is shared over USB, unmounted or removed, it
 * stops with a matching message before writing anything. Any exception during the write gives the
 * save-failure message.
 */
package com.evrovan.wallpaper;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Environment;

import com.evrovan.wallpaper.imagemanager.DownloadAction;
import com.evrovan.wallpaper.imagemanager.ImageTasks;

import java.io.File;
import java.io.FileOutputStream;

class SaveBitmapThread extends Thread {
    final DownloadClickListener owner;
    final DatuImageView imageView;
    final AlertDialog dialog;

    SaveBitmapThread(DownloadClickListener owner, DatuImageView imgView, AlertDialog progressDialog) {
        this.owner = owner;
        this.imageView = imgView;
        this.dialog = progressDialog;
    }

    @Override
    public void run() {
        FileOutputStream outputStream = null;
        // Each save is named by its start time in milliseconds; CacheCleanThread later deletes
        // files with this prefix.
        File tempFile = new File(owner.activity.getCacheDir(), "tmp_img_"
                + System.currentTimeMillis());
        String toast = null;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_SHARED)) {
                toast = owner.activity.getString(StringResources.sdcard_usb_shared);
            } else if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_UNMOUNTED)
                    || Environment.getExternalStorageState().equals(
                    Environment.MEDIA_REMOVED)) {
                toast = owner.activity.getString(StringResources.sdcard_no_mounted);
            } else {
                // Only the external storage state gates the save; the file itself goes to the
                // internal cache directory.
                outputStream = new FileOutputStream(tempFile);
                imageView.getCurBitmap().compress(Bitmap.CompressFormat.JPEG,
                        100, outputStream);
                outputStream.close();
            }
        } catch (Exception e) {
            toast = owner.activity.getString(StringResources.save_failure);
        } finally {
            // The stream may already be closed on the success path; a second close is harmless and
            // its exception is ignored.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        if (toast != null) {
            // Dialog changes must happen on the UI thread, so the message is posted through
            // runOnUiThread.
            owner.activity.runOnUiThread(new ShowToastRunnable(this, toast));
        } else {
            owner.activity.tempFile = tempFile;
            ImageTasks.enqueueTask(owner.activity, owner.activity.imageManager,
                    imageView.getImageId(), DownloadAction.DOWN, tempFile);
        }

    }
}
