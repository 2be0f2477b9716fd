/*
 * Adds up the byte lengths of the files in the external image cache directory and the internal
 * "sgwallpaper_uil-images" directory on a background thread. It then writes the total, in
 * megabytes, into the settings screen's size label. Showing the size also sets the activity's
 * confirmed flag, which CacheClearClickListener requires before it clears anything.
 */
package com.evrovan.wallpaper;

import android.os.AsyncTask;
import android.os.Environment;
import android.widget.TextView;

import com.evrovan.wallpaper.imagecache.CacheDirs;

import java.io.File;
import java.math.BigDecimal;

/**
 * Async task for total cache size calculation
 *
 */
class CacheSizeTask extends AsyncTask {
    final WpSettingActivity settingActivity;

    CacheSizeTask(WpSettingActivity activity) {
        this.settingActivity = activity;
    }

    protected Long calculateSize(Integer... args) {
        long cacheSize = 0;
        try {
            File[] files;
            // The external directory is read only when storage is mounted. If listFiles returns
            // null, the loop throws, the catch prints the error and the internal directory is
            // still counted.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                files = CacheDirs.getExternalImageCacheDir(settingActivity).listFiles();
                for (File file : files) {
                    cacheSize += file.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only the direct children are summed. A subdirectory adds its own length entry, not
            // the sizes of its contents.
            File[] internalFiles = new File(settingActivity.getCacheDir(), "sgwallpaper_uil-images").listFiles();
            if (internalFiles != null) {
                for (File file : internalFiles) {
                    cacheSize += file.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    protected void displaySize(Long result) {
        String size;

        TextView tv = (TextView) settingActivity.findViewById(IdRes.tv_size);
        // Example: 5,000,000 bytes / 1,048,576 = 4.768..., which rounds half-up to 4.77 and gives
        // "4.77MB". An exact 3.5 prints as "3.5MB" because floatValue drops trailing zeros.
        float megabytes = ((float) result) / (1024 * 1024);
        BigDecimal b = new BigDecimal(megabytes);
        size = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + "MB";
        tv.setText(size);
        // This unlocks the clear-cache button, even when the total is 0.
        settingActivity.confirmed = true;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Runs off the main thread. onPostExecute then casts the returned Long and updates the UI
        // on the main thread.
        return calculateSize();
    }

    @Override
    protected void onPostExecute(Object res) {
        displaySize((Long) res);
    }

}
