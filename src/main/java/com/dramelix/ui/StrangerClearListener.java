/*
 * Leaves edit mode in MainStrangerActivity. It empties the selection, unchecks every row, updates
 * the top area, redraws the list and scrolls back to listPosition.
 */
package com.dramelix.ui;

import android.view.View;

class StrangerClearListener implements View.OnClickListener {
	final MainStrangerActivity activity;
	StrangerClearListener(MainStrangerActivity mainStrangerActivity) {
		this.activity = mainStrangerActivity;
	}
	@Override
	public void onClick(View view) {
		activity.adapter.editMode = false;
		// Removing from the last index down avoids shifting the indexes still to be visited.
		for (int i = activity.selectedNodes.size()-1; i >= 0; i--) {
			activity.selectedNodes.remove(i);
		}
		activity.adapter.setAllChecked(false);
		activity.updateTopVisibility();
		activity.adapter.editMode = false;
		activity.adapter.notifyDataSetChanged();
		activity.listView.setSelection(activity.listPosition);
	}
}
