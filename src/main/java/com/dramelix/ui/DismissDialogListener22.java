/*
 * Click handler for the spam list screen that dismisses only the dialog it was constructed with.
 */
package com.dramelix.ui;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener22 implements View.OnClickListener {
	final SpamListActivity activity;
	final Dialog dialog;
	DismissDialogListener22(SpamListActivity spamListActivity,
			Dialog confirmDel) {
		this.activity = spamListActivity;
		this.dialog = confirmDel;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
};
