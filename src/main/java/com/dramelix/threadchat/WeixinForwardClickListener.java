/*
 * Handles the share button in the forward submenu: shares the message body as text through
 * WeChatShare with the application context, reports "ADT" via KpiMgr.submitAsync, then closes the
 * forward window.
 */
package com.dramelix.threadchat;

import android.content.Context;
import android.view.View;

import com.dramelix.net.KpiMgr;
import com.dramelix.util.WeChatShare;

/**
 * Handles WeChat forward button.
 */
class WeixinForwardClickListener implements View.OnClickListener {
    final MessagePopupMenu menu;

    WeixinForwardClickListener(MessagePopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        Context appContext = v.getContext()
                .getApplicationContext();
        new WeChatShare(appContext).shareText(menu.holder.node.body);
        KpiMgr.submitAsync(appContext, "ADT");
        menu.forwardMenu.dismiss();
    }
}
