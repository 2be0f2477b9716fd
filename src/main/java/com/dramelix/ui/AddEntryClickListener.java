/*
 * Click handler that opens MainActivity from the spam filter list with the add flag "0" in its
 * extras, then closes the activity's add menu popup.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class AddEntryClickListener implements View.OnClickListener {
	final SpamFilterListActivity activity;
	AddEntryClickListener(SpamFilterListActivity spamFilterListActivity) {
		this.activity = spamFilterListActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, MainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("com.dramelix.ui.spmaFilterListActivity.add", "0");
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.addMenuPopup.dismiss();
	}
};
