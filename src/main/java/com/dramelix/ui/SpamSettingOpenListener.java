/*
 * Top-menu action that starts the SpamSetting activity from the spam list and then closes the top
 * menu popup.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.view.View;

 class SpamSettingOpenListener implements View.OnClickListener
{
    SpamSettingOpenListener(SpamListActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        Intent intent = new Intent();
        intent.setClass(activity, com.dramelix.ui.SpamSetting.class);
        activity.startActivity(intent);
        activity.topMenuPopup.dismiss();
    }

    final SpamListActivity activity;
}
