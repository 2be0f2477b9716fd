/*
 * Click handler that forwards to the list screen's toggleSelectAll.
 */
package com.dramelix.ui;

import android.view.View;

class ToggleSelectAllListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		activity.toggleSelectAll();
	}
	final CollectionListActivity activity;
	ToggleSelectAllListener(CollectionListActivity activity){
		this.activity = activity;
	}

}
