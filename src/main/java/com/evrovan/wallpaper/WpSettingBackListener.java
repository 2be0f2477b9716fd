package com.evrovan.wallpaper;

import android.view.View;

/**
 * 壁纸设置页后退按钮的监听器
 */
class WpSettingBackListener implements View.OnClickListener
{
    final WpSettingActivity activity;

    WpSettingBackListener(WpSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // A pending cache clear is cancelled, with interruption, before the page finishes. A null
        // clearCacheTask is skipped.
        if (this.activity.clearCacheTask != null)
        {
            this.activity.clearCacheTask.cancel(true);
        }
        this.activity.finish();
        this.activity.overridePendingTransition(
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
