/*
 * Shows the fun_samaname_uptate help topic: on click it loads that title and detail text and opens
 * them in samanameUpdateLayout.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class SamanameUpdateClickListener implements View.OnClickListener {
	
	final FunctionHelpActivity activity;
	
	SamanameUpdateClickListener(final FunctionHelpActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.title = activity.getResources().getString(R.string.fun_samaname_uptate);
		activity.description = activity.getResources().getString(R.string.fun_samaname_uptate_detail);
		// The activity's title and description hold this topic afterwards until another listener
		// overwrites them.
		activity.showDetail(activity, activity.samanameUpdateLayout, activity.title, activity.description);
	}

}
