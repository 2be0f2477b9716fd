/*
 * Started-only service that keeps a static reference to itself and registers a screen receiver
 * through DeskMonitor on creation. While shake is enabled and the screen is on, it runs
 * DeskMonitor polling with its own handler. Start intents carry boolean extras that switch polling
 * on or off, or, on launch_activity, refresh the page-cache key, record a first-launch statistic
 * and submit a WelcomeTask with the screen height. onDestroy unregisters the receiver and sensor
 * and stops polling.
 */
package com.evrovan.wallpaper;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.evrovan.wallpaper.DeskManager.DeskMonitor;
import com.evrovan.wallpaper.cache.PageCache;
import com.evrovan.wallpaper.net.ThreadPoolManager;
import com.evrovan.wallpaper.net.WelcomeTask;
import com.evrovan.wallpaper.util.DebugLog;
import com.evrovan.wallpaper.util.StatisticsManager;
import com.evrovan.wallpaper.util.WallpaperConfig;

/**
 * Sogou Wallpaper service.
 */
public class WallpaperService extends Service {

    /**
     * Passed to DeskMonitor.startPolling and exposed through getServiceHandler.
     */
    Handler serviceHandler = new WallpaperMessageHandler(this);
    /**
     * Set in onCreate; it stays null until the service has been created.
     */
    private static WallpaperService instance = null;

    public static WallpaperService getInstance() {
        return instance;
    }

    public Handler getServiceHandler() {
        return this.serviceHandler;
    }

    public void sendScreenHeight() {
        int height = this.getResources().getDisplayMetrics().heightPixels;

        // The display height in pixels goes into the task through setSourceType, e.g. 1920 on a
        // 1080x1920 portrait screen, and the task runs on the shared thread pool.
        WelcomeTask mWelcomeTask = new WelcomeTask();
        mWelcomeTask.setSourceType(height);
        ThreadPoolManager.getInstance().submitTask(mWelcomeTask);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DeskMonitor mMonitor = DeskMonitor.getInstance();
        mMonitor.registerScreenReceiver();

        if (WallpaperConfig.getInstance().isShake()) {
            PowerManager mPowerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            // Polling starts at creation only when the screen is on; otherwise a later screen_on
            // intent starts it.
            if (mPowerManager.isScreenOn()) {
                DeskMonitor.getInstance().startPolling(this.serviceHandler);
            }
        }

        DebugLog.logVerbose("TAG", "service_oncreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DeskMonitor mMonitor = DeskMonitor.getInstance();
        mMonitor.unregisterScreenReceiver();
        mMonitor.stopPolling();
        mMonitor.unregisterSensor();
        DebugLog.logVerbose("TAG", "sogou_service_destroy");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        if (intent != null) {

            Bundle mBundle = intent.getExtras();
            if (mBundle == null) {
                return;
            }
            // Intents without extras, or with boot set, do nothing. Otherwise the first true flag
            // in the order screen_on, screen_off, home_key, launch_activity decides, and home_key
            // does nothing.
            if (!mBundle.getBoolean("boot")) {
                if (mBundle.getBoolean("screen_on")) {
                    if (WallpaperConfig.getInstance().isShake()) {
                        DeskMonitor.getInstance().startPolling(this.serviceHandler);
                    }
                } else if (mBundle.getBoolean("screen_off")) {
                    DeskMonitor.getInstance().stopPolling();
                    DeskMonitor.getInstance().unregisterSensor();
                } else if (mBundle.getBoolean("home_key")) {
                } else if (mBundle.getBoolean("launch_activity")) {

                    PageCache.getDefault().refreshKey();

                    if (WallpaperConfig.getInstance().consumeFirstLaunch()) {
                        StatisticsManager.getInstance().record(14, new String[]{""});
                    }

                    this.sendScreenHeight();
                }
            }
        }
    }
}
