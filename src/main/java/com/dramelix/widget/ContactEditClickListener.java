package com.dramelix.widget;

import android.view.View;

/**
 * Switches the contact field from its collapsed summary to the editable chip layout and focuses
 * the input, which ContactFocusChangeListener reverses when focus leaves.
 */
class ContactEditClickListener implements View.OnClickListener {
	final ContactLayout layout;
	
	ContactEditClickListener(ContactLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onClick(View v) {
		layout.editLayout.setVisibility(View.VISIBLE);
		layout.collapsedView.setVisibility(View.GONE);
		layout.inputEdit.requestFocus();
	}
	
}
