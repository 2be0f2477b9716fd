/*
 * Exit-dialog positive listener that finishes the main activity it was built with, whatever button
 * index arrives.
 */
package com.evrovan.wallpaper;

import android.content.DialogInterface;

class ExitDialogPositiveListener implements DialogInterface.OnClickListener {
    final MainActivity1_4 activity;

    ExitDialogPositiveListener(MainActivity1_4 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
