/*
 * Opens the about screen from the settings page: a click records statistics event 36, starts
 * AboutActivity from the held activity and swaps in a fade transition.
 */
package com.evrovan.wallpaper;

import android.content.Intent;
import android.view.View;

import com.evrovan.wallpaper.util.StatisticsManager;

class AboutClickListener implements View.OnClickListener
{
    final WpSettingActivity activity;

    AboutClickListener(WpSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        StatisticsManager.getInstance().record(36);
        Intent intent =
                new Intent(this.activity, AboutActivity.class);
        this.activity.startActivity(intent);
        // Must come after startActivity so the fades replace that launch's default animation.
        this.activity.overridePendingTransition(
                android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
