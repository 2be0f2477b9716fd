package com.dramelix.prompt;

import android.view.View;

class ConfirmDeleteListener implements View.OnClickListener {
	final DeleteConversationClickListener owner;

	ConfirmDeleteListener(DeleteConversationClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// Reaches the page through the listener that opened the dialog.
		owner.page.resendExpired();
	}
}
