/*
 * Detects shakes from accelerometer events and records a statistics event for them. Each event
 * updates a smoothed change in acceleration magnitude and compares it with a threshold taken from
 * DeskMonitor's sensitivity. Spikes above it are counted, and two within the shake window fire one
 * record, with at most one record per minimum interval.
 */
package com.evrovan.wallpaper.DeskManager;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.FloatMath;

import com.evrovan.wallpaper.util.DebugLog;
import com.evrovan.wallpaper.util.StatisticsManager;

class ShakeDetector implements SensorEventListener {
    final DeskMonitor monitor;
    private float mAccel = 0.0f;
    /**
     * Both magnitudes start at Earth's gravity, so a device at rest gives no spike on the first
     * event.
     */
    private float mMagnitude = SensorManager.GRAVITY_EARTH;
    private float mMagnitudePrevious = SensorManager.GRAVITY_EARTH;
    private int shakeCount = 0;
    private long lastTriggerTime = 0;
    private long lastShakeTime = 0;
    private final long minInterval = 1500;
    private final long shakeWindow = 2000;

    ShakeDetector(DeskMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float threshold;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        this.mMagnitudePrevious = this.mMagnitude;
        this.mMagnitude = FloatMath.sqrt((x * x) + (y * y) + (z * z));
        // Change in magnitude plus 90% of the previous value, so it decays toward 0 at rest; a
        // jump from 9.8 to 25 with mAccel 0 gives 15.2.
        this.mAccel = (this.mMagnitude - this.mMagnitudePrevious) + (0.9f * this.mAccel);
        DebugLog.logVerbose("TAG", "threshold:" + (24.0d - ((double) this.monitor.sensitivity)) + " mAccel:" + this.mAccel);
        // Per-device thresholds, scaled by the configured sensitivity
        if (Build.MODEL.equals("MI-ONE C1")) {
            threshold = 10.0f - (this.monitor.sensitivity * 0.53333336f);
        } else if (Build.MODEL.equals("GT-I9100") || Build.MODEL.equals("MI 2S")) {
            threshold = 6.0f - (this.monitor.sensitivity * 0.26666668f);
        } else if (Build.MODEL.equals("GT-I9300") || Build.MODEL.equals("M040")) {
            threshold = 3.0f - (this.monitor.sensitivity * 0.13333334f);
        } else {
            // With sensitivity 4 this gives 13, so the 15.2 spike counts; a higher sensitivity
            // lowers the threshold.
            threshold = (float) (17.0d - ((double) this.monitor.sensitivity));
        }
        if (this.mAccel > threshold) {
            // A spike more than 2000 ms after the previous one starts a new count at 1.
            if (System.currentTimeMillis() - this.lastShakeTime > shakeWindow) {
                this.shakeCount = 1;
            } else {
                this.shakeCount++;
            }
            this.lastShakeTime = System.currentTimeMillis();
            // The count resets after a trigger, so the next record needs two fresh spikes.
            if (this.shakeCount >= 2 && System.currentTimeMillis() - this.lastTriggerTime > minInterval) {
                this.lastTriggerTime = System.currentTimeMillis();
                this.shakeCount = 0;
                StatisticsManager.getInstance().record(1, new String[]{""});
            }
        }
    }
}
