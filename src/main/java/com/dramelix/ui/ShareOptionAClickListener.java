/*
 * Shares a help topic through activity.weChatShare.shareToFriend: on click it reports a fixed
 * code, sends a fixed link, a prefixed title, the launcher icon and the description, then closes
 * the window.
 */
package com.dramelix.ui;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.PopupWindow;

import com.dramelix.R;
import com.dramelix.net.KpiMgr;

class ShareOptionAClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    final String title;
    final String description;

    final PopupWindow window;

    ShareOptionAClickListener(final FunctionHelpActivity activity, final String title, final String description,
            final PopupWindow window) {
        this.activity = activity;
        this.title = title;
        this.description = description;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        KpiMgr.submitUrl("AE3");
        // The shared title is a fixed prefix plus the stored title, and the icon bitmap is decoded
        // from resources again on each click.
        activity.weChatShare.shareToFriend("http://sms.example/", "蓝鸟信使特色功能——" + title,
                BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.ic_launcher), description);
        window.dismiss();
    }

}
