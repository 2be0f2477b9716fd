/*
 * Static volatile slot for one Activity, which the LeShareGuide listeners read to open the main
 * screen.
 */
package com.evrovan.wallpaper;

import android.app.Activity;

class CurrentActivityHolder {
    private volatile static Activity currentActivity;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }
}
