/*
 * Handles the suggestion item of the top menu. It closes the shared popup first, then reports
 * event "b11" to KpiMgr and MobclickAgent and opens SuggestionActivity from the main activity.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

final class SuggestionClickListener implements View.OnClickListener {
    final PopupWindow popup;
    final MainActivity activity;

    SuggestionClickListener(PopupWindow popupWindow, MainActivity mainActivity) {
        this.popup = popupWindow;
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
        KpiMgr.submitUrl("b11");
        MobclickAgent.onEvent(activity, "b11");
        Intent intent = new Intent();
        intent.setClass(activity, SuggestionActivity.class);
        activity.startActivity(intent);
    }
}
