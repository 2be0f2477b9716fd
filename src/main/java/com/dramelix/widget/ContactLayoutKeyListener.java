/*
 * Handles Enter and Delete in the contact input. Enter commits a typed phone number; otherwise it
 * clears invalid text and drops focus, and it is consumed on both key-down and key-up. Delete on
 * an empty input works in two steps: the first press selects the last chip and hides the cursor,
 * and the next press removes whichever chip is selected.
 */
package com.dramelix.widget;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.dramelix.util.SysUtils;

class ContactLayoutKeyListener implements View.OnKeyListener {
	final ContactLayout layout;
	ContactLayoutKeyListener(ContactLayout layout) {
		this.layout = layout;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Enter returns true so the edit text never inserts a newline, and only ACTION_DOWN acts,
		// so one press commits once.
		boolean handled = true;
		if(event.getKeyCode()==KeyEvent.KEYCODE_ENTER) {
			if(event.getAction()==KeyEvent.ACTION_DOWN) {
				if(layout.inputEdit.getText().toString().trim().length()>0) {
					if(SysUtils.isPhoneNumberPattern(layout.inputEdit.getText().toString().trim())) {
						layout.addContactByNumber(layout.inputEdit.getText().toString().trim());
					} else {
						Toast.makeText(layout.context, "请输入有效的联系人", Toast.LENGTH_SHORT).show();
						layout.inputEdit.setText("");
						if(layout.inputEdit.isFocused()) {
							layout.inputEdit.clearFocus();
						}
					}
				} else {
					if(layout.inputEdit.isFocused()) {
						layout.inputEdit.clearFocus();
					}
				}
			}				
		} else {
			if(event.getKeyCode()==KeyEvent.KEYCODE_DEL
					&&event.getAction()==KeyEvent.ACTION_DOWN
					&&layout.inputEdit.getText().toString().trim().length()==0
					&&layout.contactViews.size()>0) {
				NameChip nv = layout.getFocusNameView();
				if(nv!=null) {
					layout.contactContainer.removeView(nv);
					layout.contactViews.remove(nv);
					layout.layoutChips();
					layout.inputEdit.setCursorVisible(true);
					
					if(layout.searchBarListener!=null) {
						layout.searchBarListener.onTextChanged(layout.inputEdit.getText().toString());
					}
				} else {
					((NameChip) layout.contactViews.get(layout.contactViews.size()-1)).select();
					layout.inputEdit.setCursorVisible(false);
					
					if(layout.searchBarListener!=null) {
						layout.searchBarListener.onTextChanged(((NameChip) layout.contactViews.get(layout.contactViews.size()-1)).name);
					}
				}
			}
			// Every non-Enter key falls through to the edit text, including the Delete handled
			// above.
			handled = false;
		}
		
		return handled;
	}
}
