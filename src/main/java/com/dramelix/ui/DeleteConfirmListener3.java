/*
 * Delete confirmation that removes the item at the stored position and refreshes the list, then
 * clears menuOpen and closes the long-press menu.
 */
package com.dramelix.ui;

import android.view.View;

class DeleteConfirmListener3 implements View.OnClickListener {
	final SpamListActivity activity;
	final int position;
	DeleteConfirmListener3(SpamListActivity spamListActivity,
			int p) {
		activity = spamListActivity;
		position = p;
	}

	@Override
	public void onClick(View v) {
		activity.removeItem(position);
		activity.refreshList();
		activity.menuOpen = false;
		activity.longMenuPopup.dismiss();
	}
};
