/*
 * In a stranger thread, shows the move dialog so the user decides; otherwise calls moveStrangers
 * with false at once.
 */
package com.dramelix.threadchat;

import android.view.View;

class ChatListToggleClickListener implements View.OnClickListener {

	final ChatListActivity activity;

	ChatListToggleClickListener(ChatListActivity ac) {
		activity = ac;
	}

	@Override
	public void onClick(View v) {
		if (activity.listController.isStrangerThread()) {
			activity.showMoveDialog();
		} else {
			activity.moveStrangers(false);
		}
	}
};
