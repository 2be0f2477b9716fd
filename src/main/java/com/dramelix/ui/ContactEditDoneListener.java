package com.dramelix.ui;

import android.view.View;

/**
 * Deletes the contact after the delete dialog; the screen closes once it is gone.
 */
class ContactEditDoneListener implements View.OnClickListener {
	final ContactEditActivity activity;

	ContactEditDoneListener(ContactEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		if (activity.deleteRawContact()) {
			activity.finish();
		}
	}
}
