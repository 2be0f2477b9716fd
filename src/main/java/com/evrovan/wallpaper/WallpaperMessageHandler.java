/*
 * Message handler for the wallpaper service that drives the shake sensor: what 1 unregisters the
 * DeskMonitor sensor, what 0 registers it, and other codes go to the default Handler behaviour.
 */
package com.evrovan.wallpaper;

import android.os.Handler;
import android.os.Message;

import com.evrovan.wallpaper.DeskManager.DeskMonitor;

class WallpaperMessageHandler extends Handler
{
    final WallpaperService service;

    WallpaperMessageHandler(WallpaperService service)
    {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == 1)
        {
            DeskMonitor.getInstance().unregisterSensor();
        }
        else if (msg.what == 0)
        {
            DeskMonitor.getInstance().registerSensor();
        }
        else
        {
            super.handleMessage(msg);
        }
    }
}
