/*
 * Reacts to each connectivity broadcast by starting a Conn pass of ConnService. Then, if Wi-Fi or
 * mobile reports CONNECTED, it asks the service to refresh the analysis database at most once per
 * 24 hours, keeping the last request time in settings.
 */
package com.dramelix.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dramelix.config.SettingManager;
import com.dramelix.util.FileLogger;

public class ConnReceiver extends BroadcastReceiver{
	private final String TAG = "ConnReceiver";
	
	/**
	 * Wi-Fi is checked first, and mobile only when Wi-Fi is not connected. A null NetworkInfo for
	 * either interface counts as not connected.
	 */
	private void checkDailyUpdate(Context context) {
		boolean isCanContNw = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State wifiState = null, mobileState = null;
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI);
		wifiState = wifiInfo != null ? wifiInfo.getState() : null;

		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE);
		mobileState = mobileInfo != null ? mobileInfo.getState() : null;
		if (wifiState != null && wifiState == NetworkInfo.State.CONNECTED) {
			isCanContNw = true;
		} else if (mobileState != null
				&& mobileState == NetworkInfo.State.CONNECTED) {
			isCanContNw = true;
		}
		if(isCanContNw) {
			SettingManager settings = SettingManager.getInstance();
			long nowTime = System.currentTimeMillis();
			long lastTime = settings.getAnaDbRequestTime();
			long deltaTime = nowTime - lastTime;
			// at most once a day
			if (deltaTime > 86400000L) {
				ConnService.startUpdateAnalyseDb();
				// The time is saved when the service is asked, not when the download ends, so a
				// failed fetch waits another day. With a stored time of 0 the delta is the full
				// epoch time, so the first connected broadcast triggers it.
				settings.setAnaDbRequestTime(nowTime);
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent ) {
		FileLogger.debug(TAG, "onReceive CONNECTIVITY_CHANGE");
		ConnService.startSelfForConn();
		checkDailyUpdate(context);
	}
}
