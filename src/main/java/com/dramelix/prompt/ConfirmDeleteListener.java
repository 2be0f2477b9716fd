package com.dramelix.prompt;

import android.app.AlertDialog;
import android.view.View;

class ConfirmDeleteListener implements View.OnClickListener {
	final DeleteConversationClickListener owner;
	final AlertDialog dialog;

	ConfirmDeleteListener(DeleteConversationClickListener owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		// Reaches the page through the listener that opened the dialog; resendExpired deletes the
		// page's messages.
		owner.page.resendExpired();
	}
}
