/*
 * Menu action that removes the entry's address through deleteNumber, opens the restore dialog for
 * the same address, and closes the item menu.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.bean.SpamEntry;

class SpamItemActionListener implements View.OnClickListener {
	final SpamFilterListActivity activity;
	final SpamEntry item;
	SpamItemActionListener(SpamFilterListActivity spamFilterListActivity,
			SpamEntry spamentry) {
		this.activity = spamFilterListActivity;
		this.item = spamentry;
	}

	@Override
	public void onClick(View v) {
		activity.deleteNumber(item.address);
		activity.showRestoreDialog(item.address);
		activity.menuPopup.dismiss();
	}
};
