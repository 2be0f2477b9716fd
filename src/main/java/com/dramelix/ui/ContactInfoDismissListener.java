package com.dramelix.ui;

import android.view.View;

/**
 * A touch on the enlarged avatar closes it.
 */
class ContactInfoDismissListener implements View.OnClickListener {
	final ContactInfoActivity activity;

	ContactInfoDismissListener(ContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.avatarPopup.dismiss();
	}
}
