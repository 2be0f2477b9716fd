/*
 * Click listener that scrolls the activity's list view to the index held in its listPosition field
 * at click time.
 */
package com.dramelix.ui;

import android.view.View;

class StrangerJumpListener implements View.OnClickListener {
	final MainStrangerActivity activity;

	StrangerJumpListener(MainStrangerActivity createdActivity) {
		activity = createdActivity;
	}

	@Override
	public void onClick(View v) {
		activity.listView.setSelection(activity.listPosition);
	}
}
