/*
 * Runs on its own thread and every 2 seconds reports to a handler whether the home launcher is in
 * front and the keyguard is off. It sends 0 in that case and 1 in every other case.
 */
package com.evrovan.wallpaper.DeskManager;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.os.Handler;

import com.evrovan.wallpaper.util.DebugLog;

class TopActivityPoller extends Thread {
    final DeskMonitor monitor;
    Handler handler;

    public TopActivityPoller(DeskMonitor monitor, Handler handler) {
        this.monitor = monitor;
        this.handler = handler;
    }

    @Override
    public void run() {
        super.run();
        String homeName = this.monitor.getHomePackageName();
        // With no home package, polling stays false and the thread ends at once.
        if (homeName != null) {
            this.monitor.polling = true;
            ActivityManager activityManager = (ActivityManager) this.monitor.context.getSystemService("activity");
            while (this.monitor.polling) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Checked again after sleeping, so a stopPolling call made during the sleep ends
                // the thread without a stale message.
                if (this.monitor.polling) {
                    String topActivity = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
                    DebugLog.logVerbose("TAG", "topActivity_" + topActivity);
                    boolean isLocked = ((KeyguardManager) this.monitor.context.getSystemService("keyguard")).inKeyguardRestrictedInputMode();
                    DebugLog.logVerbose("TAG", "DeskManager_locked:" + isLocked);
                    if (!topActivity.equals(homeName) || isLocked) {
                        this.handler.sendMessage(this.handler.obtainMessage(1));
                    } else {
                        this.handler.sendMessage(this.handler.obtainMessage(0));
                    }
                } else {
                    return;
                }
            }
        }
    }
}
