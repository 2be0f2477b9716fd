/*
 * Closes the shake settings page like the back button: it finishes without applying pending
 * changes and plays the shake settings transitions.
 */
package com.evrovan.wallpaper;

import android.view.View;

/**
 * 摇一摇设置页关闭按钮的事件监听器
 */
class ShakeSettingCloseListener implements View.OnClickListener
{
    final ShakeSettingActivity activity;

    ShakeSettingCloseListener(ShakeSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.finish();
        this.activity.overridePendingTransition(
                AnimResources.shake_setting_1, AnimResources.shake_setting_2);
    }
}
