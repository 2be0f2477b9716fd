/*
 * Shows the fun_smart_reply help topic: on click it loads that title and detail text and opens
 * them in the activity's smartReplyLayout.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class SmartReplyClickListener implements View.OnClickListener {
	
	final FunctionHelpActivity activity;
	
	SmartReplyClickListener(final FunctionHelpActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.title = activity.getResources().getString(R.string.fun_smart_reply);
		activity.description = activity.getResources().getString(R.string.fun_smart_reply_detail);
		// The activity fields hold this topic until another listener replaces them.
		activity.showDetail(activity, activity.smartReplyLayout, activity.title, activity.description);
	}

}
