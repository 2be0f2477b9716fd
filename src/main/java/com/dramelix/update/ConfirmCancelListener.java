/*
 * Cancel button handler for the install confirmation dialog: it closes the dialog, then asks the
 * owning ask dialog to open the update activity.
 */
package com.dramelix.update;

import android.view.View;

class ConfirmCancelListener implements View.OnClickListener {
	final UpdateConfirmDialog dialog;

	ConfirmCancelListener(UpdateConfirmDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
		dialog.askDialog.openUpdateActivity();
	}
}
