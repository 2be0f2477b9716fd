package com.dramelix.os;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dramelix.util.FileLogger;

import java.util.List;

/**
 * Starts MsgService when no running service has a class name containing "com.dramelix.os.".
 */
public class WatchdogReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, final Intent intent) {
		boolean serviceRunning = false;
		FileLogger
				.error("WatchdogReceiver",
						"onReceive !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		final ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningServiceInfo> services = am
				.getRunningServices(Integer.MAX_VALUE);
		// Any matching service counts as running, not only MsgService, and then no restart
		// happens.
		for (int i = 0; i < services.size(); i++) {
			if (services.get(i).service.getClassName().contains(
					"com.dramelix.os.")) {
				FileLogger.warn("WatchdogReceiver ", "onReceive Running");
				serviceRunning = true;
				break;
			}
		}
		if (!serviceRunning) {
			FileLogger.warn("WatchdogReceiver ", "onReceive Rebooting!!!");
			context.startService(new Intent(context, MsgService.class));
		} else {
			FileLogger.warn("WatchdogReceiver ", "onReceive Not Rebooting!!!");
		}
		FileLogger.error("WatchdogReceiver",
				"onReceive End!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
	}
}
