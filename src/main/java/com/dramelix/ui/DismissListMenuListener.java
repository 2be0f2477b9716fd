/*
 * Click handler that closes the list screen's item popup menu without acting on the entry.
 */
package com.dramelix.ui;

import android.view.View;

class DismissListMenuListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		
		activity.popupMenu.dismiss();
	}
	final CollectionListActivity activity;
	DismissListMenuListener(CollectionListActivity activity){
		this.activity = activity;
	}

}
