/*
 * Deletes the cached image files on a background thread for the settings screen and then resets
 * the size label to "0MB". While it runs, settingActivity.busy is true, which stops
 * CacheClearClickListener from starting a second task. The flag is cleared on completion or
 * cancellation.
 */
package com.evrovan.wallpaper;

import android.os.AsyncTask;
import android.os.Environment;
import android.widget.TextView;

import com.evrovan.wallpaper.imagecache.CacheDirs;
import com.evrovan.wallpaper.image.ImageLoader;
import com.evrovan.wallpaper.util.CommonUtils;

import java.io.File;

/**
 * Async task to clear all cache files
 *
 */
class ClearCacheTask extends AsyncTask {
    final WpSettingActivity settingActivity;

    ClearCacheTask(WpSettingActivity activity) {
        this.settingActivity = activity;
    }

    protected Boolean clearCacheFiles(Integer... args) {
        // Set inside doInBackground, meaning on the worker thread and not at the time the task is
        // created.
        settingActivity.busy = true;
        try {
            int i;
            // wait while images are still being loaded, at most five times
            for (i = 0; i < 5; i++) {
                if (!ImageLoader.getInstance().isBusy()) {
                    break;
                }
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (isCancelled()) {
                    return false;
                }
            }
            // i reaches 5 only if the loader was still busy at all five checks. That is up to 5 ×
            // 1500 ms = 7.5 s of waiting, and then the clear is abandoned with false.
            if (i == 5) {
                return false;
            }
            File[] files;
            File[] internalFiles;
            // External files are deleted only when storage is mounted. Deletion stops between
            // files as soon as the task is cancelled.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                files = CacheDirs.getImageCacheDir(settingActivity).listFiles();
                for (File file : files) {
                    file.delete();
                    if (isCancelled()) {
                        return false;
                    }
                }
            }
            // The internal listing is not null-checked. A missing directory makes the loop throw,
            // and the catch below turns that into false.
            internalFiles = new File(settingActivity.getCacheDir(), "sgwallpaper_uil-images").listFiles();
            for (File file : internalFiles) {
                file.delete();
                if (isCancelled()) {
                    return false;
                }
            }
        } catch (Exception ignored) {
            return false;
        }
        return true;
    }

    /**
     * Runs on the main thread. A false result clears busy but shows no message and leaves the size
     * label unchanged.
     */
    protected void onClearDone(Boolean result) {
        settingActivity.busy = false;
        if (result) {
            // The label is not touched if the activity is already finishing, but the completion
            // toast is still shown.
            if (!settingActivity.isFinishing()) {
                TextView tv = (TextView) settingActivity.findViewById(IdRes.tv_size);
                String size = "0MB";
                tv.setText(size);
            }

            CommonUtils.showToast(settingActivity, settingActivity.getString(StringResources.clear_cache_complete));
        }
    }

    /**
     * Clear all cache files in the background
     */
    @Override
    protected Object doInBackground(Object[] params) {
        // The cast relies on the caller passing an Integer[], as CacheClearClickListener does.
        return clearCacheFiles((Integer[]) params);
    }

    /**
     * After cancel(), onPostExecute does not run, so busy must be reset here.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        settingActivity.busy = false;
    }

    /**
     * Clear cache complete, show notification
     */
    @Override
    protected void onPostExecute(Object result) {
        onClearDone((Boolean) result);
    }

}
