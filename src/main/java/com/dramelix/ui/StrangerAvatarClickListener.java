/*
 * Avatar click handler for system-type rows. After reporting event b31, it opens a
 * ContactPopupMenu anchored on the row's avatar. It does nothing more when the adapter is in edit
 * mode, the node is a group, or its address is null.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.bean.TelNode;
import com.dramelix.net.KpiMgr;
import com.dramelix.util.LayoutUtil;

class StrangerAvatarClickListener implements View.OnClickListener
{
	final ItemViewHolder holder;
	final StrangerListAdapter adapter;
	final TelNode node;

	StrangerAvatarClickListener(StrangerListAdapter adapter, TelNode node, ItemViewHolder holder)
	{
		this.adapter = adapter;
		this.node = node;
		this.holder = holder;
	}

	public void onClick(View v)
	{
		KpiMgr.submitUrl("b31");
		com.umeng.analytics.MobclickAgent.onEvent(this.adapter.app.strangerActivity.getApplicationContext(), "b31");
		if ((this.adapter.editMode) || (this.node.isGroupType()))
			return;
		String address = this.node.address;
		if (null != address) {
			// Error nodes pass their name (null becomes empty) and anchor at LayoutUtil's visible
			// top; all other nodes pass an empty name and the activity's window top.
			if (this.node.isError()) {
				String name = this.node.name;
				if (name == null)
					name = "";
				new com.dramelix.widget.ContactPopupMenu(this.adapter.activity, name,
						address, LayoutUtil.getVisibleTop(this.adapter.activity),
						this.holder.avatar);
				return;
			}
			new com.dramelix.widget.ContactPopupMenu(this.adapter.activity, "", address,
					this.adapter.activity.getWindowTop(), this.holder.avatar);
		}
	}
}
