/*
 * Opens the remark dialog of the contact detail screen when clicked.
 */
package com.dramelix.ui;

import android.view.View;

class ContactDetailClickListener implements View.OnClickListener {

	final CreateContactDetailActivity activity;

	ContactDetailClickListener(CreateContactDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showRemarkDialog();
	}

}
