/*
 * Exit handler for the spam list screen. Unless a progress dialog exists and is showing, it
 * finishes the activity and applies the pop_in and pop_out transition.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class ExitListener implements View.OnClickListener {
	final SpamListActivity activity;
	ExitListener(SpamListActivity spamListActivity) {
		activity = spamListActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.progressDialog == null || !activity.progressDialog.isShowing()) {

			activity.finish();
			activity.overridePendingTransition(R.anim.pop_in,
					R.anim.pop_out);
		}
	}
};
