/*
 * Counts the click under "b115" with both the KPI manager and Umeng, then asks the system to make
 * this app's package the default SMS app.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.view.View;

import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

class ChangeDefaultSmsListener implements View.OnClickListener {
    final MainActivity activity;

    ChangeDefaultSmsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        KpiMgr.submitUrl("b115");// 提交提示条点击次数
        MobclickAgent.onEvent(activity, "b115");
        String packageName = activity.getPackageName();
        Intent intent = new Intent(
                android.provider.Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
        intent.putExtra(
                android.provider.Telephony.Sms.Intents.EXTRA_PACKAGE_NAME,
                packageName);
        // The system's answer comes back to the activity under request code 100.
        activity.startActivityForResult(intent, 100);
    }
}
