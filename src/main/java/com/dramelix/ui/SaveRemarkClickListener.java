/*
 * Saves the remark typed in the dialog. It copies the text to the detail screen's remark label,
 * stores it in SmsDatabaseHelper under the contact's number, then dismisses the dialog.
 */
package com.dramelix.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.dramelix.os.SmsDatabaseHelper;

class SaveRemarkClickListener implements View.OnClickListener {
	
	final CreateContactDetailActivity activity;
	final EditText text;
	final Dialog dataBuilder;
	
	SaveRemarkClickListener(CreateContactDetailActivity activity, 
			EditText text,
			Dialog dataBuilder) {
		this.activity = activity;
		this.text = text;
		this.dataBuilder = dataBuilder;
	}

	@Override
	public void onClick(View v) {
		String message = text.getText().toString();
		activity.remarkText.setText(message);
		// Only a null lookup leads to an insert. Any remark already stored, even an empty one, is
		// updated in place.
		if (SmsDatabaseHelper.getInstance(activity).getRemarks(
				activity.currentNode.address) == null) {
			SmsDatabaseHelper.getInstance(activity).insertContactRemarks(
					activity.currentNode.address, message);
		} else {
			SmsDatabaseHelper.getInstance(activity).updateRemarks(
					activity.currentNode.address, message);
		}

		dataBuilder.dismiss();
	}

}
