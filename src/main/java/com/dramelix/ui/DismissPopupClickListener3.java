/*
 * Click handler that closes the spam filter list activity's add menu popup, addMenuPopup.
 */
package com.dramelix.ui;

import android.view.View;

class DismissPopupClickListener3 implements View.OnClickListener {
	final SpamFilterListActivity activity;
	DismissPopupClickListener3(SpamFilterListActivity spamFilterListActivity) {
		activity = spamFilterListActivity;
	}

	@Override
	public void onClick(View v) {
		activity.addMenuPopup.dismiss();
	}
};
