/*
 * Connectivity-change receiver for the main activity. It keeps activity.networkAvailable in step
 * with the active network. It shows a no-wifi toast when wifi is disconnected while another
 * network is up, the top task belongs to this package and the request interval has passed. It also
 * pushes a changed network type to CommonUtils.updateNetworkParam.
 */
package com.evrovan.wallpaper;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrovan.wallpaper.util.CommonUtils;
import com.evrovan.wallpaper.util.DeviceInfo;

class NetworkChangeReceiver extends BroadcastReceiver {
    final MainActivity1_4 activity;

    NetworkChangeReceiver(MainActivity1_4 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager connectMgr = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
            // An active network must also report isAvailable. A missing network, or one that is
            // present but unavailable, both clear the flag.
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                if (!activity.networkAvailable) {
                    activity.networkAvailable = true;
                }
            } else {
                activity.networkAvailable = false;
            }
            NetworkInfo.State wifiState = connectMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (NetworkInfo.State.DISCONNECTED == wifiState && activity.networkAvailable) {
                try {
                    ActivityManager activityManager = (ActivityManager) context
                            .getSystemService(Context.ACTIVITY_SERVICE);
                    // A NullPointerException in this block is caught and printed, so the
                    // network-type update below still runs.
                    ComponentName cn = activityManager.getRunningTasks(1).get(0).topActivity;
                    if (cn.getPackageName().equals("com.evrovan.wallpaper")
                            && CommonUtils.isRequestIntervalElapsed()) {
                        CommonUtils.showToast(activity,
                                activity.getString(StringResources.no_wifi_toast));
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            // Comparing first means updateNetworkParam runs only when the type string has changed
            // since the last stored value.
            String networkType = CommonUtils.getNetworkType(context);
            if (!DeviceInfo.networkType.equals(networkType)) {
                CommonUtils.updateNetworkParam(networkType);
            }
        }
    }
}
