/*
 * Click handler that opens the activity's add dialog and then dismisses the add menu popup.
 */
package com.dramelix.ui;

import android.view.View;

class DismissAfterActionListener implements View.OnClickListener{
	final SpamFilterListActivity activity;
	DismissAfterActionListener(SpamFilterListActivity spamFilterListActivity) {
		activity = spamFilterListActivity;
	}

	@Override
	public void onClick(View view) {
		activity.showAddDialog();
		activity.addMenuPopup.dismiss();
	}
}
