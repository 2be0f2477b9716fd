/*
 * Decides whether an incoming SMS should open the festival egg screen, and starts that screen if
 * so. Only when the egg-running setting is 0, the platform is Honeycomb or later and the message
 * type is 1 does it recognize the body with ContentRecognHelper and filter the results into
 * holiday matches. Each match's RecStr becomes one "wishes" entry passed to FestivalEggActivity,
 * along with the sender, body and address. It returns true only when the activity launch is
 * reached.
 */
package com.dramelix.prompt;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dramelix.DrameLixApp;
import com.dramelix.bean.MsgNode;
import com.dramelix.config.SettingManager;
import com.dramelix.kernel.ContentRecognHelper;
import com.dramelix.kernel.RecResult;
import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Festival egg helper.
 */
public final class FestivalEggHelper {

    public static boolean showFestivalEgg(Context context, MsgNode sms) {

        boolean isEgg = false;

        if (SettingManager.getInstanceWithContext(context).getFestivalEggRunning() == 0 &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && sms.type == 1) {

            ContentRecognHelper helper = ContentRecognHelper.getInstance(DrameLixApp.getInstance());
            RecResult[] list = helper.GetListWithSTypeByBoxIndex(sms.body, sms.date, 0,
                    String.valueOf(0));

            // A null recognition result or an empty holiday list leaves isEgg false and starts
            // nothing.
            if (list != null) {
                ContentRecognHelper.HolidayEggRecogn[] eggs = helper.GetHolidayRecognFromList(list, 0);
                if (eggs != null && eggs.length > 0) {
                    // 6 is only the starting capacity; the list grows to hold every match.
                    ArrayList<String> tipStrs = new ArrayList<String>(6);
                    for (ContentRecognHelper.HolidayEggRecogn egg : eggs) {
                        tipStrs.add(egg.RecStr);
                    }

                    isEgg = true;
                    Intent intent = new Intent(context, FestivalEggActivity.class);
                    // The context may not be an Activity, and starting an activity from a
                    // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    String name = sms.name;
                    // The sender label falls back to the address when no name is set; if both are
                    // null, the "from" extra is left out.
                    if (name == null) {
                        name = sms.address;
                    }
                    if (name != null) {
                        intent.putExtra("from", name);
                    }
                    intent.putExtra("smsBody", sms.body);
                    intent.putExtra("addr", sms.address);
                    intent.putStringArrayListExtra("wishes", tipStrs);
                    KpiMgr.submitAsync(context, "ACM");
                    MobclickAgent.onEvent(context, "ACM");
                    context.startActivity(intent);
                }
            }
        }

        return isEgg;
    }
}
