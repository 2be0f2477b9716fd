/*
 * Dialog button listener whose click does nothing, so pressing the button only dismisses the
 * dialog.
 */
package com.evrovan.wallpaper;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    final WpSettingActivity settingActivity;

    EmptyDialogClickListener(WpSettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
