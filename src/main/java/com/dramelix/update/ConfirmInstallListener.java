/*
 * Install button handler for the confirmation dialog: it closes the dialog, then has the owning
 * ask dialog install the APK.
 */
package com.dramelix.update;

import android.view.View;

class ConfirmInstallListener implements View.OnClickListener {
	final UpdateConfirmDialog dialog;

	ConfirmInstallListener(UpdateConfirmDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
		dialog.askDialog.installApk();
	}
}
