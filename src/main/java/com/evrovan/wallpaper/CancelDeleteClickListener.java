/*
 * Handles the negative button of the delete dialog on the image manage screen. Its body is empty,
 * so pressing it only closes the dialog.
 */
package com.evrovan.wallpaper;

import android.content.DialogInterface;

final class CancelDeleteClickListener implements DialogInterface.OnClickListener {

    final ImageManageActivity activity;

    CancelDeleteClickListener(ImageManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
