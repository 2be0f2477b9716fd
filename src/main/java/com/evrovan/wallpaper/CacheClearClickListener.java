/*
 * Starts a ClearCacheTask from the settings screen when the clear-cache entry is tapped. The task
 * only starts after the cache size has been shown and while no clear is already running.
 */
package com.evrovan.wallpaper;

import android.view.View;

import com.evrovan.wallpaper.util.CommonUtils;
import com.evrovan.wallpaper.util.StatisticsManager;

/**
 * Click listener function for clear cache operation
 *
 */
class CacheClearClickListener implements View.OnClickListener {

    final WpSettingActivity settingActivity;

    CacheClearClickListener(WpSettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // confirmed becomes true only in CacheSizeTask.displaySize, so taps made before the size
        // appears do nothing.
        if (settingActivity.confirmed) {
            // statistic
            StatisticsManager.getInstance().onEvent(10, new String[]{""});
            // busy is set by ClearCacheTask while it works and reset when it finishes or is
            // cancelled. The statistics event above is still logged when a tap is skipped for this
            // reason.
            if (!settingActivity.busy) {
                CommonUtils.showToast(settingActivity, settingActivity.getString(StringResources.cache_clearing));
                settingActivity.clearCacheTask = new ClearCacheTask(settingActivity);
                // The Integer[] argument is what ClearCacheTask.doInBackground casts its params
                // to.
                settingActivity.clearCacheTask.execute(new Integer[]{0});
            }
        }
    }

}
