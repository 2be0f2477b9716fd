/*
 * Reflects the shake switch on the settings page: the accuracy slider is enabled only while the
 * switch is on, and savedShakeEnabled holds the choice until save applies it.
 */
package com.evrovan.wallpaper;

import android.widget.CompoundButton;

/**
 * 摇一摇开关的事件监听器
 */
class ShakeSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    final ShakeSettingActivity activity;

    ShakeSwitchListener(ShakeSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            activity.accuracySeekBar.setEnabled(true);
            activity.savedShakeEnabled = true;
        }
        else
        {
            activity.accuracySeekBar.setEnabled(false);
            activity.savedShakeEnabled = false;
        }
    }
}
