package com.dramelix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dramelix.DrameLixApp;

/**
 * The "+" button opens the recipient picker with the numbers chosen so far; the picked recipients
 * are applied when this screen resumes.
 */
class CreateMsgCreateListener implements View.OnClickListener {
	final CreatMsgActivity activity;

	CreateMsgCreateListener(CreatMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.contactLayout.getInputText().length() > 0) {
			activity.contactLayout.addContactByNumber(activity.contactLayout.getInputText());
		}
		DrameLixApp.getInstance().pendingList.clear();
		Intent intent = new Intent(activity, CreateActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("com.dramelix.ui.CreMsgSelPerActivity.AdapterState", "2");
		bundle.putStringArrayList("com.dramelix.ui.CreatMsgActivity",
				activity.contactLayout.getContactList());
		intent.putExtras(bundle);
		activity.needsRefresh = true;
		activity.startActivity(intent);
	}
}
