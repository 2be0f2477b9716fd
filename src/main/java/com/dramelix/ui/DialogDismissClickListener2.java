/*
 * Click handler that dismisses only the dialog it was constructed with and leaves the activity's
 * popups as they are.
 */
package com.dramelix.ui;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener2 implements View.OnClickListener {
	final SpamFilterListActivity activity;
	final Dialog dialog;
	DialogDismissClickListener2(SpamFilterListActivity spamFilterListActivity, Dialog popAdd) {
		activity = spamFilterListActivity;
		dialog = popAdd;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
};
