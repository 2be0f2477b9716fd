/*
 * OK button of the path chooser dialog. It passes the dialog to settingActivity.confirmPathMove,
 * with pendingPathMove as row taps left it.
 */
package com.evrovan.wallpaper;

import android.content.DialogInterface;

class ImagePathConfirmListener implements DialogInterface.OnClickListener {

    final ImagePathDialogClickListener parent;

    ImagePathConfirmListener(ImagePathDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.settingActivity.confirmPathMove(dialog);
    }

}
