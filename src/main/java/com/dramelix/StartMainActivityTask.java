/*
 * Launches MainActivity from the application context.
 */
package com.dramelix;

import android.content.Intent;
import android.os.Build;

import com.dramelix.ui.MainActivity;

class StartMainActivityTask implements Runnable
{
    final DrameLixApp app;

    StartMainActivityTask(DrameLixApp chatApp)
    {
        this.app = chatApp;
    }

    public void run()
    {
        Intent mainIntent = new Intent();
        mainIntent.setClass(this.app, MainActivity.class);

        // Starting an activity from a non-activity Context needs FLAG_ACTIVITY_NEW_TASK;
        // FLAG_ACTIVITY_CLEAR_TASK, available from API 11, also removes any activities already in
        // that task.
        if (Build.VERSION.SDK_INT < 11)
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        else
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        this.app.startActivity(mainIntent);
    }
}
