/*
 * Applies the shake settings page's pending choices when save is clicked, then closes the page.
 * Accuracy and the on/off state are each applied only if they differ from accuracyProgress and
 * shakeEnabled, so an unchanged save does no config or sensor work.
 */
package com.evrovan.wallpaper;

import android.os.Handler;
import android.view.View;

import com.evrovan.wallpaper.DeskManager.DeskMonitor;
import com.evrovan.wallpaper.util.StatisticsManager;
import com.evrovan.wallpaper.util.WallpaperConfig;

class ShakeSettingSaveListener implements View.OnClickListener
{
    final ShakeSettingActivity activity;

    ShakeSettingSaveListener(ShakeSettingActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        WallpaperConfig config = WallpaperConfig.getInstance();
        final DeskMonitor deskManager = DeskMonitor.getInstance();
        if (activity.savedAccuracy != activity.accuracyProgress)
        {
            // The progress is converted to a threshold for the config and again for the live
            // monitor, so both get the same value.
            config.setShakeAccuracy(
                    activity.progressToThreshold(activity.savedAccuracy));
            
            deskManager.setSensitivity(
                    activity.progressToThreshold(activity.savedAccuracy));
        }
        if (activity.savedShakeEnabled != activity.shakeEnabled)
        {
            if (activity.savedShakeEnabled)
            {
            	WallpaperService instance = WallpaperService.getInstance();
                // Polling starts only while a WallpaperService instance exists; the config is set
                // to on either way.
                if(instance != null){
                	deskManager.startPolling(instance.getServiceHandler());
                }
                
                config.setShake(true);
                StatisticsManager.getInstance().record(25);
            }
            else
            {
                deskManager.stopPolling();
                deskManager.unregisterSensor();
                // DeskManagerRunnable unregisters the sensor again after 2000 ms, in addition to
                // the immediate call above.
                new Handler().postDelayed(new DeskManagerRunnable(this, deskManager), 2000);
                config.setShake(false);
                StatisticsManager.getInstance().record(26);
            }
        }
        
        activity.finish();
        activity.overridePendingTransition(
                AnimResources.shake_setting_1, AnimResources.shake_setting_2);
    }
}
