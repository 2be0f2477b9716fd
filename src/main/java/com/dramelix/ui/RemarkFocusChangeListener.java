/*
 * Whenever focus enters or leaves the field and it holds 8 or more characters, shows a toast
 * saying the remark may be at most 8 characters. The text itself is left as it is.
 */
package com.dramelix.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class RemarkFocusChangeListener implements View.OnFocusChangeListener {
	
	final CreateContactDetailActivity activity;
	final EditText text;
	
	RemarkFocusChangeListener(CreateContactDetailActivity activity, EditText text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (text.getText()
				.toString().length() >= 8) {
			Toast.makeText(activity,
					"备注长度不超过8",
					Toast.LENGTH_SHORT).show();
		}
	}

}
