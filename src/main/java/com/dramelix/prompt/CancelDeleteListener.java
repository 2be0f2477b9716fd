/*
 * Cancel button of the dialog opened by DeleteConversationClickListener: dismisses that dialog and
 * resets the page's checkTime, which the opener stamped with the current time.
 */
package com.dramelix.prompt;

import android.app.AlertDialog;
import android.view.View;

class CancelDeleteListener implements View.OnClickListener {
	final DeleteConversationClickListener owner;
	final AlertDialog dialog;

	CancelDeleteListener(DeleteConversationClickListener owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		owner.page.checkTime = 0L;
	}
}
