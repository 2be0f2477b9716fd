/*
 * On a confirm click, brings the contact input back to plain typing mode: the text cursor is shown
 * again, every number chip is unselected, and the text listener, if set, receives the current
 * input text.
 */
package com.dramelix.widget;

import android.view.View;

class ContactConfirmClickListener implements View.OnClickListener {
	final ContactLayout layout;
	
	ContactConfirmClickListener(ContactLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onClick(View v) {
		layout.inputEdit.setCursorVisible(true);
		for (int i = 0; i < layout.numberViews.size(); i++) {
			ContactNumberView child = (ContactNumberView) layout.numberViews.get(i);
			child.unselect();
		}
		if(null != layout.textListener) {
			layout.textListener.onInputChanged(layout.inputEdit.getText().toString());
		}  
	}
	
}
