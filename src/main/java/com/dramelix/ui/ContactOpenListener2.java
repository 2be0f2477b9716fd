/*
 * Click handler, owned by a ChatListAdapter, that opens ContactInfoActivity for a single contact.
 * It first sets the node as the app's current reference and refreshes its state. It then starts
 * the activity from the adapter's context, with the node's type value stored under the ContactId
 * key.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dramelix.DrameLixApp;
import com.dramelix.bean.TelNode;

/**
 * click listener to open contact
 */
class ContactOpenListener2 implements View.OnClickListener{
	final ChatListAdapter owner;
	final TelNode node;
	ContactOpenListener2(ChatListAdapter chatListAdapter, TelNode tel) {
		this.owner = chatListAdapter;
		this.node = tel;
	}

	@Override
	public void onClick(View view) {
		// Group nodes are ignored, so a click on one does nothing.
		if (!node.isGroupType()) {
			DrameLixApp.getInstance().setTelReference(node);
			DrameLixApp.getInstance().refreshTelState(node);
			Bundle bundle = new Bundle();
			bundle.putInt("ContactId", node.type);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(owner.context, ContactInfoActivity.class);
			owner.context.startActivity(intent);
		}
	}

};
