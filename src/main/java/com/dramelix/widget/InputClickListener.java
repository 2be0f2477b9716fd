package com.dramelix.widget;

import android.view.View;

/**
 * A tap on the input field drops the chip selection and brings the cursor back.
 */
class InputClickListener implements View.OnClickListener {
	final ContactLayout layout;

	InputClickListener(ContactLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < layout.contactViews.size(); i++) {
			((NameChip) layout.contactViews.get(i)).deselect();
		}
		layout.inputEdit.setCursorVisible(true);
	}
}
