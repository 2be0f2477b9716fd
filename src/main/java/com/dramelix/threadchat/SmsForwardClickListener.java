/*
 * Handles the SMS button in the forward submenu: opens an SMS copy of the message at the held
 * position, closes the forward window, stores the current time with ThreadAction.Forward against
 * the menu's itemId, and reports "b47" to KpiMgr and MobclickAgent.
 */
package com.dramelix.threadchat;

import android.view.View;

import com.dramelix.net.KpiMgr;
import com.dramelix.os.SmsDatabaseHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * Handles SMS forward button and records time.
 */
class SmsForwardClickListener implements View.OnClickListener {
    final MessagePopupMenu menu;

    SmsForwardClickListener(MessagePopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.activity.openSmsCopy(menu.holder.position);
        menu.forwardMenu.dismiss();
        SmsDatabaseHelper.getInstance(menu.activity)
                .setThreadOperationTime(menu.itemId,
                        System.currentTimeMillis(), ThreadAction.Forward);
        KpiMgr.submitUrl("b47");
        MobclickAgent.onEvent(menu.activity, "b47");
    }
}
