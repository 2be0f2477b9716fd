package com.dramelix.ui;

import com.dramelix.widget.ListRefreshListener;

/**
 * The recipients changed: the send button follows.
 */
class CreateMsgRefreshListener implements ListRefreshListener {
	final CreatMsgActivity activity;

	CreateMsgRefreshListener(CreatMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onContactUpdate() {
		activity.updateSendButton();
	}
}
