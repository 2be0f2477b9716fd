/*
 * Click handler that forwards to the list screen's openAddPage.
 */
package com.dramelix.ui;

import android.view.View;

class RefreshListListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		activity.openAddPage();
	}
	final CollectionListActivity activity;
	RefreshListListener(CollectionListActivity activity){
		this.activity = activity;
	}

}
