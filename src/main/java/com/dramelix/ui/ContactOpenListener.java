/*
 * Avatar click handler for a stranger-list row. It reports event b31 to both KpiMgr and
 * MobclickAgent. Then, for nodes that are not group type, it stores the node on DrameLixApp and
 * starts ContactInfoActivity with the adapter's shared extras.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.view.View;

import com.dramelix.DrameLixApp;
import com.dramelix.bean.TelNode;
import com.dramelix.net.KpiMgr;

class ContactOpenListener implements View.OnClickListener {
	final StrangerListAdapter adapter;
	final TelNode node;

	ContactOpenListener(StrangerListAdapter adapter, TelNode node) {
		this.adapter = adapter;
		this.node = node;
	}

	@Override
	public void onClick(View v) {
		KpiMgr.submitUrl("b31");
		com.umeng.analytics.MobclickAgent.onEvent(this.adapter.app.strangerActivity.getApplicationContext(), "b31");
		// Group nodes stop here, after the event has already been counted.
		if (node.isGroupType())
			return;
		DrameLixApp.getInstance().setTelReference(node);
		// The adapter's single Bundle is changed in place, so ContactId holds the type of
		// whichever node was opened last.
		adapter.extras.putInt("ContactId", node.type);
		Intent i = new Intent();
		i.putExtras(adapter.extras);
		i.setClass(adapter.activity, ContactInfoActivity.class);
		DrameLixApp.getInstance().setSelectedTel(node);

		adapter.activity.startActivity(i);

	}
}
