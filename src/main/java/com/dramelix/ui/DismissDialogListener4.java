/*
 * Click handler for the spam filter list screen that dismisses only the dialog given at
 * construction and leaves the activity's popups alone.
 */
package com.dramelix.ui;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener4 implements View.OnClickListener {
	final SpamFilterListActivity activity;
	final Dialog dialog;
	DismissDialogListener4(SpamFilterListActivity spamFilterListActivity,
			Dialog confirmDel) {
		this.activity = spamFilterListActivity;
		dialog = confirmDel;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
};
