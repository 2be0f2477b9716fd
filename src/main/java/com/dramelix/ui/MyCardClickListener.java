/*
 * Handles the owner card item of the top menu. It reports event "b4", opens MyCardActivity and
 * only then closes the shared popup, unlike the collection and settings items, which close it
 * first.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

final class MyCardClickListener implements View.OnClickListener {
    final MainActivity activity;
    final PopupWindow popup;

    MyCardClickListener(MainActivity mainActivity, PopupWindow popupWindow) {
        this.activity = mainActivity;
        this.popup = popupWindow;
    }

    @Override
    public void onClick(View view) {
        KpiMgr.submitUrl("b4");
        MobclickAgent.onEvent(activity, "b4");
        Intent intent = new Intent();
        intent.setClass(activity, MyCardActivity.class);
        activity.startActivity(intent);
        popup.dismiss();
    }
}
