/*
 * Dismisses the dialog it was built with when clicked.
 */
package com.dramelix.ui;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	
	final CreateContactDetailActivity activity;
	final Dialog dialog;
	
	DialogDismissClickListener(CreateContactDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
