/*
 * Handles a click on a push notification. It reads the parsed PushMessage from the broadcast
 * extras, logs click event 63 with its pid, and opens the matching screen in a new task for types
 * 0, 2 and 4. Types 1 and 3 are only logged and recorded in messageType.
 */
package com.evrovan.wallpaper.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.wallpaper.ImageManageActivity;
import com.evrovan.wallpaper.LaunchActivity;
import com.evrovan.wallpaper.MainActivity1_4;
import com.evrovan.wallpaper.imagemanager.WpType;
import com.evrovan.wallpaper.util.DebugLog;
import com.evrovan.wallpaper.util.StatisticsManager;

public class ProcessReceiver extends BroadcastReceiver {
    private static final String TAG = ProcessReceiver.class.getSimpleName();
    /**
     * Holds the type of the most recently clicked message for the process; it starts at 0 and
     * changes only when a broadcast carries a message.
     */
    public static int messageType = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // A broadcast without the message extra does nothing, not even the statistics event.
            PushMessage message = intent.getParcelableExtra("message");
            if (message != null) {
                StatisticsManager.getInstance().logEvent(63,
                        new String[]{message.getPid()});
                messageType = message.getType();
                DebugLog.logError(TAG, "Push message's type is: " + messageType);
                switch (messageType) {
                    case 0:
                    case 2:
                        openTargetActivity(context, LaunchActivity.class,
                                MainActivity1_4.class, message, intent);
                        break;
                    case 4:
                        // A type-4 click also counts event 100 before opening the image manager.
                        StatisticsManager.getInstance().countEvent(100);
                        openTargetActivity(context, LaunchActivity.class,
                                ImageManageActivity.class, message, intent);
                        break;
                }
            }
        }

    }

    private void openTargetActivity(Context context,
                                    Class launcherActivityClass, Class targetHomeActivityClass,
                                    PushMessage message, Intent intent) {
        // The notification's extras (the payload and the parsed "message") go to the screen.
        Intent target = new Intent(context, targetHomeActivityClass);
        target.putExtras(intent);
        // Needed because the context is a receiver context rather than an Activity, and starting
        // an activity from a non-activity context requires a new task.
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (targetHomeActivityClass == ImageManageActivity.class) {
            // the wallpapers sent from a PC, entered from the notification (flytag 19)
            target.putExtra("showtype", WpType.getCode(WpType.GET_WP_MANAGE_SCAN));
            target.putExtra("flytag", 19);
        }
        context.startActivity(target);
    }

}
