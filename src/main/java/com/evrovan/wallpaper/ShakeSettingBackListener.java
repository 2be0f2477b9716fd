/*
 * Leaves the shake settings page without calling the save logic, finishing it with the shake
 * settings transition pair.
 */
package com.evrovan.wallpaper;

import android.view.View;

/**
 * 摇一摇设置页后退按钮的事件监听器
 */
class ShakeSettingBackListener implements View.OnClickListener
{
    final ShakeSettingActivity activity;

    ShakeSettingBackListener(ShakeSettingActivity activity)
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
