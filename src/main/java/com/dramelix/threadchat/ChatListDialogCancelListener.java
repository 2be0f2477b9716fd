/*
 * Cancel button of a confirm dialog: it calls moveStrangers with false, then dismisses the dialog.
 */
package com.dramelix.threadchat;

import android.view.View;

import com.dramelix.widget.ConfirmDialog;

class ChatListDialogCancelListener implements View.OnClickListener {

	final ChatListActivity activity;

	private final ConfirmDialog dialog;

	ChatListDialogCancelListener(ChatListActivity ac, ConfirmDialog dl) {
		activity = ac;
		dialog = dl;
	}

	@Override
	public void onClick(View v) {
		activity.moveStrangers(false);

		dialog.dismiss();
	}

}
