/*
 * Handles a tap on the collection item of the top menu built by MainActivityUtils.buildTopMenu. It
 * reports event "b7" to KpiMgr and MobclickAgent, closes the shared popup, then opens
 * CollectionListActivity from the main activity.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

final class CollectionClickListener implements View.OnClickListener {
    final MainActivity activity;
    final PopupWindow popup;

    CollectionClickListener(MainActivity mainActivity, PopupWindow popupWindow) {
        this.activity = mainActivity;
        this.popup = popupWindow;
    }

    @Override
    public void onClick(View view) {
        KpiMgr.submitUrl("b7");
        MobclickAgent.onEvent(activity, "b7");
        popup.dismiss();
        Intent intent = new Intent();
        intent.setClass(activity, CollectionListActivity.class);
        activity.startActivity(intent);
    }
}
