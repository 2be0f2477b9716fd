package com.dramelix.ui;

import android.content.Intent;
import android.view.View;

/**
 * The sure button hands the picked recipients to the screen that opened the picker through
 * app.pendingList (numbers without a contact stay in app.groupList), then closes. In blacklist
 * mode the picked numbers go back to the blacklist screen.
 */
class CreateActivityDoneListener implements View.OnClickListener {
	final CreateActivity activity;

	CreateActivityDoneListener(CreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.app.pendingList.clear();
		activity.app.pendingList.addAll(activity.selectedNodes);
		if (activity.contactAdapter.needFullSearch) {
			activity.contactAdapter.needFullSearch = false;
			activity.startActivity(new Intent(activity, SpamFilterListActivity.class));
		}
		activity.finish();
	}
}
