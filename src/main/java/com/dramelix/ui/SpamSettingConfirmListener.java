/*
 * Confirm button of a SpamSetting dialog. It calls the screen's onDialogConfirmed hook first and
 * then dismisses the dialog, so the hook runs while the dialog is still up.
 */
package com.dramelix.ui;

import android.app.Dialog;
import android.view.View;

 class SpamSettingConfirmListener implements View.OnClickListener
{
    SpamSettingConfirmListener(SpamSetting spamsetting, Dialog numDialog) {
        setting = spamsetting;
        dialog = numDialog;
    }

    @Override
	public void onClick(View v)
    {
        setting.onDialogConfirmed();
        dialog.dismiss();
    }

    final SpamSetting setting;
    final Dialog dialog;
}
