/*
 * For a mass-send chat, fills the chat app's pending list with TelNodes for the session's
 * recipients and then opens the member info screen. In every case the menu popup is dismissed.
 */
package com.dramelix.threadchat;

import android.content.Intent;
import android.view.View;

import com.dramelix.bean.RecipNode;
import com.dramelix.bean.TelNode;

import java.util.ArrayList;

class OpenChatInfoListener implements View.OnClickListener {
    final ChatListActivity activity;

    OpenChatInfoListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only mass-send chats open the info screen; for single chats the popup just closes.
        if (activity.chatSession.isPublicService()) {
            // Cleared first, so the list holds only this chat's recipients and none left over from
            // an earlier call.
            activity.chatApp.pendingList.clear();
            // getPublicItems returns the primary node's recipient list.
            ArrayList<RecipNode> recipientList = (ArrayList<RecipNode>) activity.chatSession.getPublicItems();
            for (RecipNode nr : recipientList) {
                TelNode tn = activity.chatApp.findTelByAddress(nr.address);
                // A recipient not found by address still gets a TelNode built from the bare
                // address, so each recipient has exactly one entry.
                if (tn == null) {
                    tn =TelNode.fromAddress(nr.address);
                }
                activity.chatApp.pendingList.add(tn);
            }
            Intent intent = new Intent();
            intent.setClass(activity, ChatInfoActivity.class);
            activity.startActivity(intent);
        }
        activity.menuPopup.dismiss();
    }
}
