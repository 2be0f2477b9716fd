package com.dramelix.ui;

import android.view.View;

/**
 * Keeps the edit: the discard dialog closes and the changes are saved before the screen closes.
 */
class ContactEditSaveListener implements View.OnClickListener {
	final ContactEditActivity activity;

	ContactEditSaveListener(ContactEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		activity.saveChanges();
		activity.finish();
	}
}
