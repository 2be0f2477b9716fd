package com.dramelix.ui;

import android.view.View;

/**
 * Discards the edit: the discard dialog closes and so does the screen.
 */
class ContactEditCancelListener implements View.OnClickListener {
	final ContactEditActivity activity;

	ContactEditCancelListener(ContactEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		activity.finish();
	}
}
