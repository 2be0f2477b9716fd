/*
 * Confirm button that starts the activity's delete progress for the stored number, then dismisses
 * the confirmation dialog it belongs to.
 */
package com.dramelix.ui;

import android.app.Dialog;
import android.view.View;

class SetNumberListener implements View.OnClickListener {
	final SpamFilterListActivity activity;
	final String number;
	final Dialog dialog;
	SetNumberListener(SpamFilterListActivity spamFilterListActivity,
			String number, Dialog confirmDel) {
		this.activity = spamFilterListActivity;
		this.number = number;
		this.dialog = confirmDel;
	}

	@Override
	public void onClick(View v) {
		activity.showDeleteProgress(number);
		dialog.dismiss();
	}
};
