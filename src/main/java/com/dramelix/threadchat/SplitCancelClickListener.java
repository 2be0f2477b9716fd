package com.dramelix.threadchat;

import android.view.View;

import com.dramelix.net.KpiMgr;
import com.dramelix.os.SmsDatabaseHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * Click on "cancel split" in a split node.
 */
class SplitCancelClickListener implements View.OnClickListener {
    final ChatMessageAdapter holder;

    SplitCancelClickListener(ChatMessageAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Integer pos = (Integer) v.getTag();
        holder.listView.activity.refreshMsgItem(pos);
        // The time is stored under chatType with ThreadAction.Split. This happens after the item
        // is refreshed and before the stranger move is marked.
        SmsDatabaseHelper.getInstance(holder.listView.activity)
                .setThreadOperationTime(holder.listView.chatType,
                        System.currentTimeMillis(), ThreadAction.Split);
        KpiMgr.submitUrl("b53");
        MobclickAgent.onEvent(holder.listView.activity, "b53");
        holder.listView.activity.markStrangerMove();
    }
}
