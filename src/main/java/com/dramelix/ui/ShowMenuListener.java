/*
 * Click handler that opens the spam list activity's top menu by passing the clicked view to
 * showTopMenu.
 */
package com.dramelix.ui;

import android.view.View;

class ShowMenuListener implements View.OnClickListener {
	final SpamListActivity activity;
	ShowMenuListener(SpamListActivity spamListActivity) {
		activity = spamListActivity;
	}

	@Override
	public void onClick(View v) {
		activity.showTopMenu(v);
	}
};
