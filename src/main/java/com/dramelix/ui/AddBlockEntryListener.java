/*
 * Click handler that records the stored address as a new spam filter entry of type 1, stamped with
 * the click time, then dismisses the dialog it was given.
 */
package com.dramelix.ui;

import android.app.Dialog;
import android.view.View;

import com.dramelix.bean.SpamEntry;
import com.dramelix.os.SmsDatabaseHelper;

class AddBlockEntryListener implements View.OnClickListener {
	final SpamListActivity activity;
	final String number;
	final Dialog dialog;
	AddBlockEntryListener(SpamListActivity spamListActivity,
			String address, Dialog mDiallog) {
		activity = spamListActivity;
		number = address;
		dialog = mDiallog;
	}

	@Override
	public void onClick(View v) {
		SpamEntry spam = new SpamEntry();
		spam.type = 1;
		spam.address = number;
		spam.date = System.currentTimeMillis();
		SmsDatabaseHelper.getInstance().addSpamFilter(spam);
		// Runs only after addSpamFilter returns, so the dialog stays open if the insert throws.
		dialog.dismiss();
	}
};
