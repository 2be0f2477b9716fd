/*
 * Toggles the selection in MainStrangerActivity: when allSelected is set it clears the selection,
 * otherwise it selects every item.
 */
package com.dramelix.ui;

import android.view.View;

class StrangerToggleListener implements View.OnClickListener {
	final MainStrangerActivity activity;
	StrangerToggleListener(MainStrangerActivity mainStrangerActivity) {
		this.activity = mainStrangerActivity;
	}
	@Override
	public void onClick(View view) {
		if (activity.allSelected) {
			activity.clearSelection();
		} else {
			activity.selectAll();
		}
	}
}
