package com.dramelix.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The body changed: the character counter and the send button follow.
 */
class CreateMsgTextWatcher implements TextWatcher {
	final CreatMsgActivity activity;

	CreateMsgTextWatcher(CreatMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateCharCount();
		activity.updateSendButton();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
