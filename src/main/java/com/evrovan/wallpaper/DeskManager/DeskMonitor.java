/*
 * Keeps one shared monitor that tracks screen on/off broadcasts, accelerometer shakes and, on a
 * background thread, whether the home screen is in front. Each register method pairs with an
 * unregister method, and boolean flags turn repeated calls into no-ops. The shake listener and the
 * poller thread hold a reference back to this object and read its context, sensitivity and polling
 * fields directly.
 */
package com.evrovan.wallpaper.DeskManager;

import com.evrovan.wallpaper.WallpaperApplication;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.evrovan.wallpaper.util.DebugLog;
import com.evrovan.wallpaper.util.WallpaperConfig;

import java.util.List;

public class DeskMonitor {
    Context context = null;
    private SensorManager sensorManager;
    private ScreenActionReceiver screenReceiver = null;
    /**
     * Cleared in the constructor when no accelerometer is listed; registerSensor and
     * unregisterSensor then do nothing.
     */
    private boolean sensorExists = true;
    private boolean active;
    private boolean screenReceiverRegistered = false;
    private boolean sensorRegistered = false;
    float sensitivity = 4.0f;
    private boolean suspended;
    /**
     * Set true by the poller thread once it finds a home package and cleared by stopPolling;
     * volatile so the poller's loop sees a change made on another thread.
     */
    volatile boolean polling = false;
    SensorEventListener sensorListener = new ShakeDetector(this);
    private BroadcastReceiver screenStateReceiver = new ScreenActionReceiver();
    private static volatile DeskMonitor instance = null;

    private DeskMonitor() {
        this.context = WallpaperApplication.getAppContext();
        this.screenReceiver = new ScreenActionReceiver();
        this.sensorManager = (SensorManager) this.context.getSystemService("sensor");
        // Type 1 is the accelerometer; a null or empty list marks the device as having none.
        List<Sensor> sensorList = this.sensorManager.getSensorList(1);
        if (sensorList == null || sensorList.size() == 0) {
            this.sensorExists = false;
        }
    }

    public static DeskMonitor getInstance() {
        if (instance == null) {
            synchronized (DeskMonitor.class) {
                if (instance == null) {
                    instance = new DeskMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Resolves the activity that answers the HOME intent and returns its package, or null when the
     * match has no activity info or belongs to the system package "android".
     */
    final String getHomePackageName() {
        String packageName = null;
        Intent mainIntent = new Intent("android.intent.action.MAIN");
        mainIntent.addCategory("android.intent.category.HOME");
        ResolveInfo res = this.context.getPackageManager().resolveActivity(mainIntent, 0);
        if (!(res.activityInfo == null || res.activityInfo.packageName.equals("android"))) {
            packageName = res.activityInfo.packageName;
            // This lock-screen package is reported as its launcher's main package, so the poller
            // compares against the launcher itself.
            if (packageName.equals("com.qihoo360.launcher.screenlock")) {
                packageName = "com.qihoo360.launcher";
            }
        }
        return packageName;
    }

    public void setSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
    }

    /**
     * The thread sets the polling flag itself, and only after it finds a home package; if that
     * lookup gives null, the thread ends and a later call may try again.
     */
    public void startPolling(Handler handler) {
        if (!this.polling) {
            new TopActivityPoller(this, handler).start();
        }
    }

    public void registerScreenReceiver() {
        // The flag blocks a second registration of the same receiver and lets
        // unregisterScreenReceiver skip an unregister when nothing is registered.
        if (!this.screenReceiverRegistered) {
            this.screenReceiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.SCREEN_OFF");
            filter.addAction("android.intent.action.SCREEN_ON");
            this.context.registerReceiver(this.screenReceiver, filter);
        }
    }

    public void unregisterScreenReceiver() {
        if (this.screenReceiverRegistered) {
            this.screenReceiverRegistered = false;
            this.context.unregisterReceiver(this.screenReceiver);
        }
    }

    public void registerSensor() {
        if (this.sensorExists && !this.sensorRegistered) {
            this.sensorRegistered = true;
            // Sensitivity is reloaded from the configuration on each registration, so a changed
            // setting applies from the next register; 3 is the normal sensor delay.
            setSensitivity(WallpaperConfig.getInstance().getShakeAccuracy());
            this.sensorManager.registerListener(this.sensorListener, this.sensorManager.getDefaultSensor(1), 3);
        }
    }

    public void unregisterSensor() {
        DebugLog.logVerbose("TAG", "stopMonitorSensorEvent_mSensorExists:" + this.sensorExists + " mSensorRegistered:" + this.sensorRegistered);
        if (this.sensorExists && this.sensorRegistered) {
            this.sensorRegistered = false;
            this.sensorManager.unregisterListener(this.sensorListener);
        }
    }

    public void stopPolling() {
        // Only clears the flag; the poller sees it after its current sleep and exits without
        // sending a message.
        this.polling = false;
    }
}
