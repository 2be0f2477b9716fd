/*
 * Click handler that only asks the spam filter list activity to show its add menu.
 */
package com.dramelix.ui;

import android.view.View;

class RefreshListListener2 implements View.OnClickListener {
	final SpamFilterListActivity activity;
	RefreshListListener2(SpamFilterListActivity spamFilterListActivity) {
		activity = spamFilterListActivity;
	}

	@Override
	public void onClick(View view) {
		activity.showAddMenu();
	}
}
