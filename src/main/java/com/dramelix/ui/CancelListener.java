/*
 * Cancel button of the long-press menu: clears menuOpen, which SpamMenuHandler checks before
 * opening a chat, and dismisses longMenuPopup.
 */
package com.dramelix.ui;

import android.view.View;

class CancelListener implements View.OnClickListener {
	final SpamListActivity activity;
	CancelListener(SpamListActivity spamListActivity) {
		activity = spamListActivity;
	}

	@Override
	public void onClick(View v) {
		activity.menuOpen = false;
		activity.longMenuPopup.dismiss();
	}
};
