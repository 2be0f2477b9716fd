/*
 * Back button handler that finishes the spam filter list screen only when no progress dialog has
 * been created or it is no longer showing.
 */
package com.dramelix.ui;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
	final SpamFilterListActivity activity;
	BackClickListener2(SpamFilterListActivity spamFilterListActivity) {
		activity = spamFilterListActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.progressDialog == null || !activity.progressDialog.isShowing()) {
			activity.finish();
    	}
	}
}
