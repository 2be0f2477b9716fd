/*
 * Opens the device management screen from settings: a click starts FlyDevicesManageActivity
 * sliding in from the left while the settings page stays, then records statistics event 98.
 */
package com.evrovan.wallpaper;

import android.content.Intent;
import android.view.View;

import com.evrovan.wallpaper.util.StatisticsManager;

/**
 * Settings中心设备列表的监听事件
 */
class FlyDevicesClickListener implements View.OnClickListener
{

	final WpSettingActivity activity;
	
	FlyDevicesClickListener(WpSettingActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, FlyDevicesManageActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(
                AnimResources.activity_in_from_left, AnimResources.stay);

        StatisticsManager.getInstance().record(98);
    }
}
