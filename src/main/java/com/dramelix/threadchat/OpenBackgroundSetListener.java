/*
 * Opens ChatListBackGroundSet for this chat after reporting event ABI. The primary id and number
 * travel as Chat_TelNode and Chat_Tel, and the source extra names ChatListActivity. The menu popup
 * is closed once the activity has been started.
 */
package com.dramelix.threadchat;

import android.content.Intent;
import android.view.View;

import com.dramelix.net.KpiMgr;
import com.dramelix.ui.ChatListBackGroundSet;

/*
 * 菜单内 换背景
 *
 */
class OpenBackgroundSetListener implements View.OnClickListener {
    final ChatListActivity activity;

    OpenBackgroundSetListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KpiMgr.submitAsync(activity, "ABI");
        Intent i = new Intent(activity, ChatListBackGroundSet.class);
        i.putExtra("Chat_TelNode", activity.chatSession.getPrimaryId());
        i.putExtra("Chat_Tel", activity.chatSession.getPrimaryNumber());
        i.putExtra("source", "ChatListActivity");
        activity.startActivity(i);
        activity.menuPopup.dismiss();
    }
}
