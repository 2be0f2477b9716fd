/*
 * Turns typed text into contacts: a trailing space, '、', ',' or '，' ends an entry. Any text change
 * also feeds the search listener, and non-empty text clears chip selection.
 */
package com.dramelix.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.dramelix.util.SysUtils;

class ContactLayoutTextWatcher implements TextWatcher {
	
	final ContactLayout layout;
	ContactLayoutTextWatcher(ContactLayout layout) {
		this.layout = layout;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if(layout.searchBarListener!=null) {
			layout.searchBarListener.onTextChanged(layout.inputEdit.getText().toString());
		}
		if(layout.inputEdit.getText().toString().length()>0) {
			for(int i=0;i<layout.contactViews.size();i++) {
				((NameChip) layout.contactViews.get(i)).deselect();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String cs = s.toString();
		// a trailing separator ends the current entry
		if(cs.endsWith(" ")||cs.endsWith("、")||cs.endsWith(",")||cs.endsWith("，")) {
			if(layout.inputEdit.getText().toString().length()>1) {
				// Drops the separator, so "5550100," gives "5550100"; a lone separator takes the
				// branch below and clears the field.
				cs = cs.substring(0, layout.inputEdit.getText().toString().length()-1);
				if(SysUtils.isPhoneNumberPattern(cs)) {
					// Detached while adding so that text changes made by addContactByNumber do not
					// re-enter this watcher.
					layout.inputEdit.removeTextChangedListener(this);
					layout.addContactByNumber(cs);
					layout.inputEdit.addTextChangedListener(this);
				} else {
					// Rewriting the text without the separator runs this watcher again, so
					// non-number text like "ab,," loses one separator per pass.
					layout.inputEdit.setText(cs);
					layout.inputEdit.setSelection(cs.length());
				}
			} else {
				Toast.makeText(layout.context, "请输入有效的联系人", Toast.LENGTH_SHORT).show();
				layout.inputEdit.setText("");
			}
			
		}
	}
}
