/*
 * Handles cancel split on a split message row. The row's position comes from the clicked view's
 * tag, and that item is refreshed. The current time is stored with ThreadAction.Split under the
 * list view's chatType, "b53" is reported to KpiMgr and MobclickAgent, and the activity then marks
 * a stranger move.
 */
package com.dramelix.threadchat;

import android.view.View;

import com.dramelix.net.KpiMgr;
import com.dramelix.os.SmsDatabaseHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * Click on "cancel split" in a split node.
 */
class SplitCancelClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;

    SplitCancelClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Integer pos = (Integer) v.getTag();
        adapter.listView.activity.refreshMsgItem(pos);
        SmsDatabaseHelper.getInstance(adapter.listView.activity)
                .setThreadOperationTime(adapter.listView.chatType,
                        System.currentTimeMillis(), ThreadAction.Split);
        KpiMgr.submitUrl("b53");
        MobclickAgent.onEvent(adapter.listView.activity, "b53");
        adapter.listView.activity.markStrangerMove();
    }
}
