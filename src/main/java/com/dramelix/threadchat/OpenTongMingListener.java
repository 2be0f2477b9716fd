/*
 * Switches to MainTongMingActivity for this contact and closes the chat screen. The static
 * sourceAddress is set to the primary number before startActivity, and the display name goes along
 * as the name extra. Event AED is reported last, after finish.
 */
package com.dramelix.threadchat;

import android.content.Intent;
import android.view.View;

import com.dramelix.net.KpiMgr;
import com.dramelix.ui.MainTongMingActivity;

class OpenTongMingListener implements View.OnClickListener {
    final ChatListActivity activity;

    OpenTongMingListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(v.getContext(), MainTongMingActivity.class);
        intent.putExtra("name", activity.chatSession.getDisplayName());
        MainTongMingActivity.sourceAddress = activity.chatSession.getPrimaryNumber();
        activity.startActivity(intent);
        activity.menuPopup.dismiss();
        activity.finish();
        KpiMgr.submitAsync(v.getContext(), "AED");
    }
}
