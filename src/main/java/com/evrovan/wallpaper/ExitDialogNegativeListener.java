/*
 * Exit-dialog negative listener that holds the main activity, but its handler is empty, so the
 * activity keeps running.
 */
package com.evrovan.wallpaper;

import android.content.DialogInterface;

class ExitDialogNegativeListener implements DialogInterface.OnClickListener {
    final MainActivity1_4 activity;

    ExitDialogNegativeListener(MainActivity1_4 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
