/*
 * Click handler that forwards to the list screen's confirmDelete.
 */
package com.dramelix.ui;

import android.view.View;

class DeleteCheckedListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		activity.confirmDelete();
	}
	final CollectionListActivity activity;
	DeleteCheckedListener(CollectionListActivity activity){
		this.activity = activity;
	}

}
