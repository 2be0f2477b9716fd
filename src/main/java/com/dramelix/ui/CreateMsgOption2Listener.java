package com.dramelix.ui;

import android.view.View;

/**
 * Sends the message with SIM 2.
 */
class CreateMsgOption2Listener implements View.OnClickListener {
	final CreatMsgActivity activity;

	CreateMsgOption2Listener(CreatMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.simSlot = 2;
		activity.sendMessage(activity.simSlot);
	}
}
