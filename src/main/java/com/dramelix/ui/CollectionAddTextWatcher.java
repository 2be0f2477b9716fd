package com.dramelix.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the save button of CollectionAddActivity only while the content has text.
 */
class CollectionAddTextWatcher implements TextWatcher {

	final CollectionAddActivity activity;

	CollectionAddTextWatcher(CollectionAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateSaveButton();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
