/*
 * Handles the split action on a merged row: the position in the view's tag selects a node in
 * listView.messages, whose thread id, node ids, latest time, body and type are recorded as a split
 * in mergeSession; the row is then refreshed, the session's transaction kind is set to Split, and
 * "b54" is reported.
 */
package com.dramelix.threadchat;

import android.view.View;

import com.dramelix.bean.MergedMsgNode;
import com.dramelix.net.KpiMgr;
import com.umeng.analytics.MobclickAgent;

/**
 * Click on "split messages" in a merged node.
 */
class SplitMsgClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;

    SplitMsgClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Integer pos = (Integer) v.getTag();
        // The item at that position must be a MergedMsgNode for the cast to succeed.
        MergedMsgNode mmg = (MergedMsgNode) adapter.listView.messages.get(pos);
        adapter.listView.mergeSession.addSplit(mmg.threadId, mmg.getNodeIds(),
                mmg.getMaxTime(), mmg.body, mmg.type);
        adapter.listView.activity.refreshMsgItem(pos);
        adapter.listView.mergeSession.setTransactionType(TransactionKind.Split);
        KpiMgr.submitUrl("b54");
        MobclickAgent.onEvent(adapter.listView.activity, "b54");
    }
}
