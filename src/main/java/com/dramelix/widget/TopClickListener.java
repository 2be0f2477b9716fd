package com.dramelix.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap on the one-line summary opens the chip editor with the input focused.
 */
class TopClickListener implements View.OnClickListener {
	final ContactLayout layout;

	TopClickListener(ContactLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		layout.topContainer.setVisibility(View.GONE);
		layout.contactScroll.setVisibility(View.VISIBLE);
		layout.inputEdit.setCursorVisible(true);
		layout.inputEdit.requestFocus();
		layout.layoutChips();
		InputMethodManager imm = (InputMethodManager) layout.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(layout.inputEdit, InputMethodManager.SHOW_IMPLICIT);
	}
}
