package com.dramelix.ui;

import android.view.View;

/**
 * Keeps the contact: the delete dialog closes.
 */
class ContactEditDismissListener implements View.OnClickListener {
	final ContactEditActivity activity;

	ContactEditDismissListener(ContactEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
