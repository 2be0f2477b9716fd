/*
 * Avatar click handler that ThreadListAdapter attaches to non-system rows. It records the b18
 * event and, unless the node is a group, stores the node in the app as both the tel reference and
 * the selected tel. It then starts ContactInfoActivity with the node's type as the ContactId
 * extra.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.view.View;

import com.dramelix.DrameLixApp;
import com.dramelix.bean.TelNode;
import com.dramelix.net.KpiMgr;

class OpenContactClickListener implements View.OnClickListener {
    final ThreadListAdapter adapter;
    final TelNode node;

    OpenContactClickListener(ThreadListAdapter adapter, TelNode node) {
        this.adapter = adapter;
        this.node = node;
    }

    @Override
    public void onClick(View v) {
        KpiMgr.submitUrl("b18");
        com.umeng.analytics.MobclickAgent.onEvent(adapter.app.mainActivity.getApplicationContext(), "b18");
        if (!node.isGroupType()) {
            DrameLixApp.getInstance().setTelReference(node);
            DrameLixApp.getInstance().setSelectedTel(node);
            // extras is one Bundle shared by the adapter, so keys put there on earlier clicks stay
            // in it and travel with this intent too.
            adapter.extras.putInt("ContactId", node.type);
            Intent intent = new Intent();
            intent.putExtras(adapter.extras);
            intent.setClass(adapter.activity, ContactInfoActivity.class);
            adapter.activity.startActivity(intent);
        }
    }
}
