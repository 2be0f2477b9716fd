/*
 * Confirm button of a confirm dialog: it calls moveStrangers with true, the opposite flag to the
 * cancel listener, then dismisses the dialog.
 */
package com.dramelix.threadchat;

import android.view.View;

import com.dramelix.widget.ConfirmDialog;

class ChatListDialogConfirmListener implements View.OnClickListener {

	final ChatListActivity activity;

	private final ConfirmDialog dialog;

	ChatListDialogConfirmListener(ChatListActivity ac, ConfirmDialog dl) {
		activity = ac;
		dialog = dl;
	}

	@Override
	public void onClick(View v) {
		activity.moveStrangers(true);

		dialog.dismiss();
	}

};
