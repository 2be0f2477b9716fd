/*
 * Back click handler that finishes the SpamSetting screen. A null waitDialog counts as not
 * showing, so the screen also closes before any dialog was created.
 */
package com.dramelix.ui;

import android.view.View;

 class SpamSettingBackListener implements View.OnClickListener
{
    SpamSettingBackListener(SpamSetting spamsetting) {
        setting = spamsetting;
    }

    @Override
	public void onClick(View v)
    {
        // closing is ignored while the dialog is showing
        if (!(setting.waitDialog != null && setting.waitDialog.isShowing()))
            setting.finish();
    }

    final SpamSetting setting;
}
