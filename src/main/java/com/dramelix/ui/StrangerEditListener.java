/*
 * In edit mode, asks for deletion when something is selected, then leaves edit mode whether or not
 * anything was selected. Outside edit mode it does nothing.
 */
package com.dramelix.ui;

import android.view.View;

class StrangerEditListener implements View.OnClickListener {
	final MainStrangerActivity activity;
	StrangerEditListener(MainStrangerActivity mainStrangerActivity) {
		this.activity = mainStrangerActivity;
	}
	@Override
	public void onClick(View view) {
		if (activity.adapter.editMode) {
			if (activity.selectedNodes.size() > 0) {
				activity.showDeleteDialog();
			}
			activity.adapter.editMode = false;
		}
	}
}
