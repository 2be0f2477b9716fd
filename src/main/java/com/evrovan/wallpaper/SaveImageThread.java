/*
 * Saves the visible page's bitmap as a JPEG in the app cache on a worker thread, then queues a
 * DOWN image task for it with the activity's threadId. Storage states "shared", "unmounted" and
 * "removed" become error messages. Any error is shown on the UI thread through
 * ShowSaveErrorRunnable, which updates the progress dialog passed in.
 */
package com.evrovan.wallpaper;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Environment;

import com.evrovan.wallpaper.imagemanager.DownloadAction;
import com.evrovan.wallpaper.imagemanager.ImageTasks;

import java.io.File;
import java.io.FileOutputStream;

class SaveImageThread extends Thread {
	
	final DatuImageView view;
	final AlertDialog dialog;
	final SetWallpaperClickListener listener;

	SaveImageThread(SetWallpaperClickListener listener,
			DatuImageView imageView, AlertDialog dialog) {
		super();
		this.listener = listener;
		this.view = imageView;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// The name carries a millisecond timestamp. If that file already exists, nothing is
		// written, but the task is still queued with it.
		File tempFile = new File(listener.activity.getCacheDir(),
				"tmp_img_" + System.currentTimeMillis());
		
		String error = null;
		
		try {
			// The external storage state is read before anything is written. A shared or unmounted
			// medium stops the save with its specific message, and no task is queued.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_SHARED)) {
				error = listener.activity.getString(
						StringResources.sdcard_usb_shared);
			} else if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_UNMOUNTED)
					|| Environment.getExternalStorageState().equals(
							Environment.MEDIA_REMOVED)) {
				error = listener.activity.getString(
						StringResources.sdcard_no_mounted);
			} else if (!tempFile.exists()) {
				FileOutputStream stream = new FileOutputStream(tempFile);
				// The bitmap is compressed at JPEG quality 100, and the finally block closes the
				// stream on both success and failure.
				try {
					Bitmap bitmap = view.getCurBitmap();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				} finally {
					stream.close();
				}
			}
		} catch (Exception e) {
			error = listener.activity.getString(StringResources.save_failure);
		}
		
		if (error != null) {
			listener.activity.runOnUiThread(new ShowSaveErrorRunnable(this, error));
		} else {
			// tempFile on the activity is set before the task is queued, so the activity can find
			// the file once the task reports back.
			listener.activity.tempFile = tempFile;
			ImageTasks.enqueueTask(listener.activity,
					listener.activity.imageManager, view.getImageId(),
					DownloadAction.DOWN, tempFile,
					listener.activity.threadId);
		}
	}
}
