/*
 * Closes the contact detail screen when the attached view is clicked.
 */
package com.dramelix.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final CreateContactDetailActivity activity;

	CloseClickListener(CreateContactDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
