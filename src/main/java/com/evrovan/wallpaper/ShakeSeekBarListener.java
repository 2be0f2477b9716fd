/*
 * Tracks the shake accuracy slider on the shake settings page.
 */
package com.evrovan.wallpaper;

import android.widget.SeekBar;

/**
 * 摇一摇准确度调节器的事件监听器
 */
class ShakeSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final ShakeSettingActivity activity;

    ShakeSeekBarListener(ShakeSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser)
    {
        // Only the pending value changes here; the save listener compares it with accuracyProgress
        // and writes it only when save is clicked.
        activity.savedAccuracy = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        // do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        // do nothing
    }
}
