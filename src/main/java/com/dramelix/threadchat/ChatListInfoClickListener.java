/*
 * For a group thread, rebuilds the shared member list from the thread's recipients and opens the
 * chat info screen. For any other thread it only closes the menu popup.
 */
package com.dramelix.threadchat;

import android.content.Intent;
import android.view.View;

import com.dramelix.bean.RecipNode;
import com.dramelix.bean.TelNode;

class ChatListInfoClickListener implements View.OnClickListener {

	final ChatListActivity activity;

	ChatListInfoClickListener(ChatListActivity ac) {
		activity = ac;
	}

	@Override
	public void onClick(View v) {
		if (activity.thread.isGroup()) {
			// Cleared first so that repeated clicks don't pile up duplicate members.
			activity.dataCenter.memberList.clear();
			TelNode contact = null;
			for (RecipNode rec : activity.thread.getRecipients()) {
				contact = activity.dataCenter.findContact(rec.number);
				// A number with no matching contact gets a node built from the number alone, so
				// every recipient is listed.
				if (contact == null) {
					contact = TelNode.fromNumber(rec.number);
				}
				activity.dataCenter.memberList.add(contact);
			}
			Intent intent = new Intent();
			intent.setClass(activity, ChatInfoActivity.class);
			activity.startActivity(intent);
		}
		activity.menuPopup.dismiss();
	}

};
