/*
 * Click handler that closes the spam filter list activity's item menu popup, menuPopup.
 */
package com.dramelix.ui;

import android.view.View;

class DismissMenuListener implements View.OnClickListener {
	final SpamFilterListActivity activity;
	DismissMenuListener(SpamFilterListActivity spamFilterListActivity) {
		activity = spamFilterListActivity;
	}

	@Override
	public void onClick(View v) {
		activity.menuPopup.dismiss();
	}
};
