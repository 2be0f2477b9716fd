/*
 * Opens the activity's remark dialog when the bound view is clicked.
 */
package com.dramelix.ui;

import android.view.View;

class HandleClickListener implements View.OnClickListener {
	HandleClickListener(CollectionEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showRemarkDialog();
	}
	final CollectionEditActivity activity;
}
