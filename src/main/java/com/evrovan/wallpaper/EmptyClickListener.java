/*
 * Click listener for the shake settings page that ignores every click, so taps on its view do
 * nothing.
 */
package com.evrovan.wallpaper;

import android.view.View;

class EmptyClickListener implements View.OnClickListener
{
    final ShakeSettingActivity activity;

    EmptyClickListener(ShakeSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // do nothing
    }
}
