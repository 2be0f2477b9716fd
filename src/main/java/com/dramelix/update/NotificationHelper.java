package com.dramelix.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Method;

public class NotificationHelper {

    private static Method notifyMethod;
    private static Method cancelMethod;
    public static boolean tipsShown = false;

    static {
        if ((notifyMethod == null) || (cancelMethod == null)) {
            try {
                notifyMethod = NotificationManager.class.getMethod("notify",
                        String.class, Integer.TYPE, Notification.class);
                cancelMethod = NotificationManager.class.getMethod("cancel",
                        new Class[] { String.class, Integer.TYPE });
            } catch (NoSuchMethodException nex) {
                nex.printStackTrace();
                // fall back to the untagged variants
                try {
                    notifyMethod = NotificationManager.class.getMethod("notify",
                            Integer.TYPE, Notification.class);
                    cancelMethod = NotificationManager.class.getMethod("cancel",
                            new Class[] { Integer.TYPE });

                } catch (NoSuchMethodException innerEx) {
                    innerEx.printStackTrace();
                }
            }
        }
    }

    public static void showUpgradeTips(Context context, String tips) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService("notification");
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.newsoftware");
        if (tips != null && !tips.equals(""))
            intent.putExtra("sogou.upgrade.tips", tips);
        PendingIntent.getBroadcast(
                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        tipsShown = true;
    }
}
