package com.dramelix.ui;

import android.view.View;

import com.dramelix.DrameLixApp;
import com.dramelix.bean.SpamEntry;

class BlockItemListener implements View.OnClickListener {
	final SpamFilterListActivity activity;
	final SpamEntry item;
	BlockItemListener(SpamFilterListActivity spamFilterListActivity,
			SpamEntry spamentry) {
		this.activity = spamFilterListActivity;
		this.item = spamentry;
	}

	@Override
	public void onClick(View v) {
		// The "send SMS" item: opens the chat with the address, keeping this screen on the back
		// stack, then closes the item menu.
		DrameLixApp.getInstance().openChatWithBackstack(activity, item.address, null, null, true);
		activity.menuPopup.dismiss();
	}
};
