/*
 * Handles the settings item of the top menu. It reports event "b3" to KpiMgr and MobclickAgent,
 * closes the shared popup, then opens SettingActivity from the main activity.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

final class SettingClickListener implements View.OnClickListener {
    final MainActivity activity;
    final PopupWindow popup;

    SettingClickListener(MainActivity mainActivity, PopupWindow popupWindow) {
        this.activity = mainActivity;
        this.popup = popupWindow;
    }

    @Override
    public void onClick(View view) {
        KpiMgr.submitUrl("b3");
        MobclickAgent.onEvent(activity, "b3");
        popup.dismiss();
        Intent intent = new Intent();
        intent.setClass(activity, SettingActivity.class);
        activity.startActivity(intent);
    }
}
