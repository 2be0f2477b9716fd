/*
 * Reacts to the app's image-manage broadcasts, but only while the screen shows the my-scan list;
 * on other list types every action is ignored. An update action queues a GET_WP_SCAN info task
 * whose result goes to the activity's list callback. The other actions show a one-time no-wifi
 * toast, handle a shared SD card, or pause the screen when the SD card is unmounted.
 */
package com.evrovan.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.wallpaper.imagemanager.ImageTasks;
import com.evrovan.wallpaper.imagemanager.WpType;

final class ImageManageReceiver extends BroadcastReceiver {

    final ImageManageActivity activity;

    ImageManageReceiver(ImageManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.listType == IdRes.image_manage_list_type_my_scan) {
            final String action = intent.getAction();
            if ("com.evrovan.wallpaper.action.IMAGE_MANAGE_LIST_UPDATE".equals(action)) {
                // The reload runs as a queued task, and the refreshed list comes back later
                // through listCallback rather than through this receiver.
                ImageTasks.enqueueInfoTask(
                        activity,
                        WpType.GET_WP_SCAN,
                        activity.listCallback);
            } else if ("com.evrovan.wallpaper.action.IMAGE_MANAGE_SHOW_TOAST".equals(action)) {
                // firstLoad is cleared on the first toast, so the no-wifi toast shows at most once
                // in the activity's life.
                if (activity.firstLoad) {
                    activity.firstLoad = false;
                    activity.showToast(activity
                            .getString(StringResources.fely_no_wifi_noti));
                }
            } else if ("com.evrovan.wallpaper.action.IMAGE_MANAGE_SDCARD_SHARE".equals(action)) {
                activity.onSdcardShared();
            } else if ("com.evrovan.wallpaper.action.IMAGE_MANAGE_SDCARD_UNMOUNTED".equals(action)) {
                activity.onPause2();
            }
        }

    }
}
