/*
 * Background worker that checks external storage before a local background image is saved, then
 * hands the outcome to the UI thread. If storage is shared over USB, unmounted or removed, or the
 * check throws, a message string goes to ShareImageRunnable. Otherwise the activity's savedPath is
 * set from buildSavePath and WallpaperApplyRunnable runs.
 */
package com.dramelix.ui;

import android.app.AlertDialog;
import android.os.Environment;

import com.dramelix.R;

class LocalBgSaveThread extends Thread {
    final ChatListActivitySetLocalBg activity;
    final AlertDialog d;
    final int  index;
    LocalBgSaveThread(ChatListActivitySetLocalBg activity, AlertDialog d, int i){
        super();
        this.activity = activity;
        this.d = d;
        this.index = i;
    }
    public void run(){  
        String op =null;
        try {
              if (Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED)) {
                op =activity. getString(R.string.sdcard_usb_shared);
              } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)
                  || Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
                op =activity. getString(R.string.sdcard_no_mounted);
              } else {
                  activity.savedPath = activity.buildSavePath();
            
              }
        } catch (Exception e) {
            op =activity. getString(R.string.save_failure);

        }
        if(op!=null){

            activity.runOnUiThread(new ShareImageRunnable(this, op));

          }else {
              activity.runOnUiThread(new WallpaperApplyRunnable(this));
          }


    }
}
