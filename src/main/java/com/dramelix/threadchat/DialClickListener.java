/*
 * Opens the system dialer filled in with the chat's primary number. Before that, it marks the
 * stranger move, reports b34 and records the current time on the thread as an outgoing-call
 * operation.
 */
package com.dramelix.threadchat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dramelix.net.KpiMgr;
import com.dramelix.os.SmsDatabaseHelper;

class DialClickListener implements View.OnClickListener {
    final ChatListActivity activity;

    DialClickListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.markStrangerMove();
        KpiMgr.submitAsync(activity, "b34");
        SmsDatabaseHelper.getInstance(activity).setThreadOperationTime(activity.chatSession.getPrimaryId(), System.currentTimeMillis(),
                ThreadAction.OutGoingCall);
        // ACTION_DIAL only shows the number in the dialer and does not place the call. The
        // new-task flag starts the dialer in its own task.
        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.chatSession.getPrimaryNumber()));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(i);
        activity.menuPopup.dismiss();
    }
}
