/*
 * Applies the shake sensitivity seek bar as it moves, converting its progress with toAccuracy.
 */
package com.evrovan.wallpaper;

import android.widget.SeekBar;

import com.evrovan.wallpaper.util.WallpaperConfig;

/**
 * Change listener for the shake accuracy option
 *
 */
class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {

    final WpSettingActivity settingActivity;

    ProgressChangeListener(WpSettingActivity parent) {
        this.settingActivity = parent;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The same converted value goes into the stored config and the live DeskMonitor. Changes
        // made from code trigger this too, because fromUser is not checked.
        WallpaperConfig.getInstance().setShakeAccuracy(settingActivity.toAccuracy(progress));
        com.evrovan.wallpaper.DeskManager.DeskMonitor.getInstance().setSensitivity(settingActivity.toAccuracy(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
