package com.dramelix.threadchat;

import android.content.Intent;
import android.view.View;

import com.dramelix.net.KpiMgr;
import com.dramelix.ui.MaintodoActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Opens the to-do page and finishes the chat list.
 */
class OpenTodoClickListener implements View.OnClickListener {
    final ChatMessageAdapter holder;

    OpenTodoClickListener(ChatMessageAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        KpiMgr.submitUrl("AAP");
        MobclickAgent.onEvent(holder.listView.activity, "AAP");
        Intent it = new Intent(holder.listView.activity, MaintodoActivity.class);
        holder.listView.activity.startActivity(it);
        // Finishing after starting the to-do page takes the chat list off the back stack, so Back
        // does not return here.
        holder.listView.activity.finish();
    }
}
