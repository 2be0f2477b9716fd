/*
 * Opens the activity's popup menu, passing it the clicked view.
 */
package com.dramelix.ui;

import android.view.View;

class ViewClickListener implements View.OnClickListener {
	ViewClickListener(CollectionEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPopupMenu(v);
	}
	final CollectionEditActivity activity;
}
