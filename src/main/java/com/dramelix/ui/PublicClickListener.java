/*
 * Shows the fun_public help topic: on click it loads that title and detail text and opens them in
 * the activity's publicLayout.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class PublicClickListener implements View.OnClickListener {
	
	final FunctionHelpActivity activity;
	
	PublicClickListener(final FunctionHelpActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.title = activity.getResources().getString(R.string.fun_public);
		activity.description = activity.getResources().getString(R.string.fun_public_detail);
		// The shared fields are written before showDetail and passed on unchanged.
		activity.showDetail(activity, activity.publicLayout, activity.title, activity.description);
	}

}
