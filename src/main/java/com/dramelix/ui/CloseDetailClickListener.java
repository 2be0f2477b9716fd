/*
 * Closes the contact call-log detail screen when clicked; the click only calls finish.
 */
package com.dramelix.ui;

import android.view.View;

class CloseDetailClickListener implements View.OnClickListener {

	final CreateContactDetailCallLogActivity activity;

	CloseDetailClickListener(CreateContactDetailCallLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
