/*
 * Click handler that tells the list screen to leave edit mode via exitEditMode.
 */
package com.dramelix.ui;

import android.view.View;

class ExitEditModeListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		activity.exitEditMode();
	}
	final CollectionListActivity activity;
	ExitEditModeListener(CollectionListActivity activity){
		this.activity = activity;
	}

}
