/*
 * Confirm button that starts the activity's progress dialog for the stored list position, then
 * clears menuOpen and closes the long-press menu.
 */
package com.dramelix.ui;

import android.view.View;

class ClearConfirmListener implements View.OnClickListener {
	final SpamListActivity activity;
	final int position;
	ClearConfirmListener(SpamListActivity spamListActivity, int p) {
		activity = spamListActivity;
		position = p;
	}

	@Override
	public void onClick(View v) {
		activity.showProgressDialog(position);
		activity.menuOpen = false;
		activity.longMenuPopup.dismiss();
	}
};
