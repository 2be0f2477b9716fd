/*
 * Switches to the main screen when run: if a current activity is registered, it starts
 * MainActivity1_4 from it and finishes it; otherwise nothing happens.
 */
package com.evrovan.wallpaper;

import android.app.Activity;
import android.content.Intent;

class MainLaunchRunnable implements Runnable
{
    MainLaunchRunnable()
    {
    }

    public void run()
    {
        Activity activity = CurrentActivityHolder.getCurrentActivity();
        if (activity != null)
        {
            Intent intent = new Intent(activity, MainActivity1_4.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
