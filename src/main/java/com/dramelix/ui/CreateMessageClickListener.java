/*
 * Click handler that opens CreateActivity from the spam filter list with the add flag "0" and an
 * adapter state of "2" in its extras, then dismisses the add menu popup.
 */
package com.dramelix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class CreateMessageClickListener implements View.OnClickListener {
	final SpamFilterListActivity activity;
	CreateMessageClickListener(SpamFilterListActivity spamFilterListActivity) {
		activity = spamFilterListActivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, CreateActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("com.dramelix.ui.spmaFilterListActivity.add", "0");
		bundle.putString("com.dramelix.ui.CreMsgSelPerActivity.AdapterState", 
				"2");
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.addMenuPopup.dismiss();
	}
}
