/*
 * Handles the desktop switch on the settings page: each change records statistic 62 with on or
 * off, then stores the new state in WallpaperConfig.
 */
package com.evrovan.wallpaper;

import android.widget.CompoundButton;

import com.evrovan.wallpaper.util.StatisticsManager;
import com.evrovan.wallpaper.util.WallpaperConfig;

/**
 * Settings中开关切换时的监听事件
 */
class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener
{

	final WpSettingActivity activity;
	
	ToggleCheckListener(WpSettingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
	    if (isChecked)
	    {
	        StatisticsManager.getInstance().record(
	                62,
	                new String[]{"on"});
	    }
	    else
	    {
	        StatisticsManager.getInstance().record(
	                62,
	                new String[]{"off"});
	    }
	    // Saved after the statistic on every change, with no check against the previous value.
	    WallpaperConfig.getInstance().setDesktopEnabled(isChecked);
	}
}
