/*
 * Reports "AAP" to KpiMgr and MobclickAgent, then starts MaintodoActivity and finishes the chat
 * list activity, so pressing back on the to-do page does not return to this chat.
 */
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
    final ChatMessageAdapter adapter;

    OpenTodoClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        KpiMgr.submitUrl("AAP");
        MobclickAgent.onEvent(adapter.listView.activity, "AAP");
        Intent it = new Intent(adapter.listView.activity, MaintodoActivity.class);
        adapter.listView.activity.startActivity(it);
        adapter.listView.activity.finish();
    }
}
