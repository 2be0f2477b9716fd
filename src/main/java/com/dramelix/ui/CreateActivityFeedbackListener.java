package com.dramelix.ui;

import android.view.View;

/**
 * A tap on the recipient field puts the cursor after the picked recipients, where the search
 * keyword is typed.
 */
class CreateActivityFeedbackListener implements View.OnClickListener {
	final CreateActivity activity;

	CreateActivityFeedbackListener(CreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchEditText.setSelection(activity.searchEditText.getText().length());
	}
}
