/*
 * Turns screen-on and screen-off broadcasts into start requests for the wallpaper service, each
 * with a boolean extra named after the event; other actions are ignored. DeskMonitor registers it
 * for just these two actions.
 */
package com.evrovan.wallpaper.DeskManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.wallpaper.WallpaperService;
import com.evrovan.wallpaper.util.DebugLog;

public class ScreenActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.intent.action.SCREEN_ON")) {
            // startService delivers the event and also starts the service if it is not running.
            Intent intentOn = new Intent(context, WallpaperService.class);
            intentOn.putExtra("screen_on", true);
            context.startService(intentOn);
            DebugLog.logVerbose("TAG", "screen_on");
        } else if (action.equals("android.intent.action.SCREEN_OFF")) {
            Intent intentOff = new Intent(context, WallpaperService.class);
            intentOff.putExtra("screen_off", true);
            context.startService(intentOff);
            DebugLog.logVerbose("TAG", "screen_off");
        }
    }
}
