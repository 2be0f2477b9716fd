package com.dramelix.ui;

import android.view.View;

import com.dramelix.dualsim.DualSimUtil;

/**
 * Sends the message with the single active SIM.
 */
class CreateMsgOption3Listener implements View.OnClickListener {
	final CreatMsgActivity activity;

	CreateMsgOption3Listener(CreatMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.simSlot = DualSimUtil.getSingleSimSlot(activity);
		activity.sendMessage(activity.simSlot);
	}
}
