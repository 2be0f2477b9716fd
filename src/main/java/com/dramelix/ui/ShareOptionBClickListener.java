/*
 * Shares a help topic through activity.weChatShare.shareToTimeline: on click it reports a fixed
 * code, sends a fixed link, a prefixed title, the launcher icon and the description, then closes
 * the window.
 */
package com.dramelix.ui;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.PopupWindow;

import com.dramelix.R;
import com.dramelix.net.KpiMgr;

class ShareOptionBClickListener implements View.OnClickListener {
    final FunctionHelpActivity activity;

    final String title;
    final String description;

    final PopupWindow window;

    ShareOptionBClickListener(final FunctionHelpActivity activity, final String title, final String description,
            final PopupWindow window) {
        this.activity = activity;
        this.title = title;
        this.description = description;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        KpiMgr.submitUrl("AE2");
        // The flow matches ShareOptionAClickListener except for the share method and reported
        // code; the icon is decoded anew on each click.
        activity.weChatShare.shareToTimeline("http://sms.example/", "蓝鸟信使特色功能——" + title,
                BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.ic_launcher), description);
        window.dismiss();
    }

}
