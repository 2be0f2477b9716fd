/*
 * Click handler that just dismisses the dialog passed in, leaving the SpamSetting screen and its
 * state untouched.
 */
package com.dramelix.ui;

import android.app.Dialog;
import android.view.View;

 class DialogDismissListener implements View.OnClickListener
{
    DialogDismissListener(SpamSetting spamsetting, Dialog numDialog) {
        setting = spamsetting;
        dialog = numDialog;
    }

    @Override
	public void onClick(View v)
    {
        dialog.dismiss();
    }

    final SpamSetting setting;
    final Dialog dialog;
}
