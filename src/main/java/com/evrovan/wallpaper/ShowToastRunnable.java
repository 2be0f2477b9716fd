/*
 * Posted to the UI thread by SaveBitmapThread after a failed save. It writes the message into that
 * thread's progress dialog with icon argument 0, the value the wallpaper handlers also pass with
 * failure texts.
 */
package com.evrovan.wallpaper;

import android.os.Handler;

import com.evrovan.wallpaper.util.CommonUtils;

class ShowToastRunnable implements Runnable {
    final SaveBitmapThread parent;
    final String message;

    ShowToastRunnable(SaveBitmapThread parent, String message) {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public void run() {
        CommonUtils.updateDialog(parent.dialog, message,
                0, new Handler());
    }
}
