/*
 * Done button of the call-log picker. It stores the selection as the app's pending list and hands
 * it to CreateActivity and its search field. If the picker was opened from the spam filter list,
 * it reopens that list and closes itself; otherwise it closes both CreateActivity and itself.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.view.View;

class CallLogDoneClickListener implements View.OnClickListener {

	final CreateCallLogActivity activity;

	CallLogDoneClickListener(CreateCallLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.app.pendingList = activity.selectedNodes;

		activity.app.createActivity.selectedNodes = activity.selectedNodes;
		activity.app.createActivity.searchEditText.telNodes = activity.selectedNodes;
		
		// opened from the spam filter list: go back to it
		if(activity.fromFilterList) { 
			Intent intent = new Intent(activity, SpamFilterListActivity.class);
			// The flag is cleared before navigating away, in the same way the cancel button clears
			// it.
			activity.fromFilterList = false;
			activity.startActivity(intent);
			activity.finish();
		} else {
			activity.app.createActivity.finish();
			activity.finish();
		}
	}

}
