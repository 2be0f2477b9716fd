/*
 * Click handler that only dismisses the spam filter list activity's add menu popup.
 */
package com.dramelix.ui;

import android.view.View;

class CloseMenuListener implements View.OnClickListener{
	final SpamFilterListActivity activity;
	CloseMenuListener(SpamFilterListActivity spamFilterListActivity) {
		activity = spamFilterListActivity;
	}

	@Override
	public void onClick(View view) {
		activity.addMenuPopup.dismiss();
	}
}
