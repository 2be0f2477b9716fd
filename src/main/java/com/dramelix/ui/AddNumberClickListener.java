/*
 * Click handler that passes the trimmed text of an input field to the activity's addNumber, then
 * closes both the add menu popup and the input dialog.
 */
package com.dramelix.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class AddNumberClickListener implements View.OnClickListener {
	final SpamFilterListActivity activity;
	final EditText input;
	final Dialog dialog;
	AddNumberClickListener(SpamFilterListActivity spamFilterListActivity,
			EditText editText, Dialog popAdd) {
		this.activity = spamFilterListActivity;
		this.input = editText;
		dialog = popAdd;
	}

	@Override
	public void onClick(View v) {
		// Blank or whitespace-only input does nothing and leaves both the popup and the dialog
		// open.
		if(input.getText().toString().trim().length() > 0)
		{
			activity.addNumber(input.getText().toString().trim());
			activity.addMenuPopup.dismiss();
			dialog.dismiss();
		}
	}
};
