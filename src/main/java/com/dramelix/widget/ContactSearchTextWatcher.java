package com.dramelix.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Typing in the input shows the chip editor in place of the summary.
 */
class ContactSearchTextWatcher implements TextWatcher {
	final ContactLayout layout;

	ContactSearchTextWatcher(ContactLayout layout) {
		this.layout = layout;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0 && layout.contactScroll.getVisibility() != View.VISIBLE) {
			layout.topContainer.setVisibility(View.GONE);
			layout.contactScroll.setVisibility(View.VISIBLE);
		}
	}
}
