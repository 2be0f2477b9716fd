/*
 * Cancel button of the path chooser dialog. It clears the pendingPathMove flag that a row tap set.
 */
package com.evrovan.wallpaper;

import android.content.DialogInterface;

class ImagePathCancelListener implements DialogInterface.OnClickListener {

    final ImagePathDialogClickListener parent;

    ImagePathCancelListener(ImagePathDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.settingActivity.pendingPathMove = false;
    }

}
