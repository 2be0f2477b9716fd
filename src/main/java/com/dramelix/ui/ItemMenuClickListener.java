/*
 * Avatar click handler that ThreadListAdapter attaches to system-type rows. It records the b18
 * event, then opens a ContactPopupMenu for the node's address, anchored at the row's avatar image
 * and placed by the activity's visible top. Error nodes pass their name as the popup's title, or
 * an empty string when the name is null; all other nodes pass an empty string.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.bean.TelNode;
import com.dramelix.net.KpiMgr;
import com.dramelix.util.LayoutUtil;
import com.dramelix.widget.ContactPopupMenu;

class ItemMenuClickListener implements View.OnClickListener {
    final ThreadListAdapter adapter;
    final TelNode node;
    final ViewHolder holder;

    ItemMenuClickListener(ThreadListAdapter adapter, TelNode node, ViewHolder holder) {
        this.adapter = adapter;
        this.node = node;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        KpiMgr.submitUrl("b18");
        // Uses the main activity's application context, so app.mainActivity must be set when the
        // click happens.
        com.umeng.analytics.MobclickAgent.onEvent(adapter.app.mainActivity.getApplicationContext(), "b18");
        final String address = node.address;
        // The event is already recorded when a null address stops the handler here, so no popup
        // opens.
        if (address == null) return;

        if (node.isError()) {
            String targetName = (node.name == null) ? "" : node.name;
            new ContactPopupMenu(adapter.activity,
                    targetName,
                    address,
                    LayoutUtil.getVisibleTop(adapter.activity),
                    holder.avatarImage);

        } else {
            new ContactPopupMenu(adapter.activity,
                    "",
                    address,
                    LayoutUtil.getVisibleTop(adapter.activity),
                    holder.avatarImage);
        }
    }
}
