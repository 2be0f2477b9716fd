package com.dramelix.ui;

import android.view.View;

/**
 * The cancel button leaves the screen as the back key does: the message is kept as a draft when
 * it has recipients.
 */
class CreateMsgCommitListener implements View.OnClickListener {
	final CreatMsgActivity activity;

	CreateMsgCommitListener(CreatMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.handleExit();
	}
}
