package com.dramelix.ui;

import android.view.View;

import com.dramelix.DrameLixApp;

import java.util.ArrayList;

/**
 * Opens the blessing messages for the first recipient, or for none.
 */
class CreateMsgBlessListener implements View.OnClickListener {
	final CreatMsgActivity activity;

	CreateMsgBlessListener(CreatMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ArrayList numbers = activity.contactLayout.getContactList();
		String number = numbers.size() > 0 ? (String) numbers.get(0) : null;
		DrameLixApp.getInstance().openBlessSms(activity, number);
	}
}
