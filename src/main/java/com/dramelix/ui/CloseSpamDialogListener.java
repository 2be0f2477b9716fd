/*
 * Click handler that dismisses the spam filter list activity's item menu popup, menuPopup, and
 * does nothing else.
 */
package com.dramelix.ui;

import android.view.View;

class CloseSpamDialogListener implements View.OnClickListener {
	final SpamFilterListActivity activity;
	CloseSpamDialogListener(SpamFilterListActivity spamFilterListActivity) {
		activity = spamFilterListActivity;
	}

	@Override
	public void onClick(View v) {
		activity.menuPopup.dismiss();
	}
};
