/*
 * Handles the function-help item of the top menu. It reports event "b102", clears the new-function
 * setting, closes the popup and opens FunctionHelpActivity.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.dramelix.config.SettingManager;
import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

final class FunctionHelpClickListener implements View.OnClickListener {
    final MainActivity activity;
    final PopupWindow popup;

    FunctionHelpClickListener(MainActivity mainActivity, PopupWindow popupWindow) {
        this.activity = mainActivity;
        this.popup = popupWindow;
    }

    @Override
    public void onClick(View view) {
        KpiMgr.submitUrl("b102");
        MobclickAgent.onEvent(activity, "b102");
        // buildTopMenu reads this setting to decide whether to show the indicator image beside
        // this item, so clearing it hides that image the next time the menu is built.
        SettingManager.getInstanceWithContext(activity).setShowRedDotNewFunctionIntro(false);
        popup.dismiss();
        Intent intent = new Intent();
        intent.setClass(activity, FunctionHelpActivity.class);
        activity.startActivity(intent);
    }
}
