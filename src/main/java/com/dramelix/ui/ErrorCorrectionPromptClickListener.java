/*
 * Shows the fun_error_correction_prompt help topic: on click it loads that title and detail text
 * and opens them in errorCorrectionPromptLayout.
 */
package com.dramelix.ui;

import android.view.View;

import com.dramelix.R;

class ErrorCorrectionPromptClickListener implements View.OnClickListener {
	
	final FunctionHelpActivity activity;
	
	ErrorCorrectionPromptClickListener(final FunctionHelpActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.title = activity.getResources().getString(R.string.fun_error_correction_prompt);
		activity.description = activity.getResources().getString(R.string.fun_error_correction_prompt_detail);
		// The shared activity fields are written before showDetail, so they hold this topic
		// afterwards.
		activity.showDetail(activity, activity.errorCorrectionPromptLayout, activity.title, activity.description);
	}

}
