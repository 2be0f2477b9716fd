package com.dramelix.ui;

import android.view.View;

import com.dramelix.DrameLixApp;
import com.dramelix.bean.SpamEntry;

class UnblockItemListener implements View.OnClickListener {
	final SpamFilterListActivity activity;
	final SpamEntry item;
	UnblockItemListener(SpamFilterListActivity spamFilterListActivity,
			SpamEntry spamentry) {
		this.activity = spamFilterListActivity;
		this.item = spamentry;
	}

	@Override
	public void onClick(View v) {
		// The "call" item: calls the address and closes the menu. The list itself is not
		// refreshed here.
		DrameLixApp.getInstance().startCall(item.address);
		activity.menuPopup.dismiss();
	}
};
