/*
 * After each edit that leaves 8 or more characters, shows a toast saying the remark may be at most
 * 8 characters. The text is not shortened, and the other two callbacks do nothing.
 */
package com.dramelix.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

class RemarkTextWatcher implements TextWatcher {
	
	final CreateContactDetailActivity activity;
	final EditText text;
	
	RemarkTextWatcher(CreateContactDetailActivity activity, EditText text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the watched EditText rather than s, so typing the 8th character already triggers
		// the toast.
		if (text.getText()
				.toString().length() >= 8) {
			Toast.makeText(activity,
					"备注长度不超过8",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
