/*
 * Calls moveStrangers with true on each click, the same call the dialog confirm button makes.
 */
package com.dramelix.threadchat;

import android.view.View;

class ChatListExpandClickListener implements View.OnClickListener {

	final ChatListActivity activity;

	ChatListExpandClickListener(ChatListActivity ac) {
		activity = ac;
	}

	@Override
	public void onClick(View v) {
		activity.moveStrangers(true);
	}

};
