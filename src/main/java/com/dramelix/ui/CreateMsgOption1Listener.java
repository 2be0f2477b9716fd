package com.dramelix.ui;

import android.view.View;

/**
 * Sends the message with SIM 1.
 */
class CreateMsgOption1Listener implements View.OnClickListener {
	final CreatMsgActivity activity;

	CreateMsgOption1Listener(CreatMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.simSlot = 1;
		activity.sendMessage(activity.simSlot);
	}
}
