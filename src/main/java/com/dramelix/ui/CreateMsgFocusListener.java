package com.dramelix.ui;

import android.view.View;

/**
 * When the message body takes the focus, the number still typed in the recipient bar becomes a
 * recipient and the suggestion list closes.
 */
class CreateMsgFocusListener implements View.OnFocusChangeListener {
	final CreatMsgActivity activity;

	CreateMsgFocusListener(CreatMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (activity.contactLayout.getInputText().length() > 0) {
				activity.contactLayout.addContactByNumber(activity.contactLayout.getInputText());
			}
			activity.resultList.setVisibility(View.GONE);
		}
	}
}
