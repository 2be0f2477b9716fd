/*
 * Dialog button handler on the add screen that copies the EditText's text into remarkView and
 * closes the dialog. No stored record is updated here.
 */
package com.dramelix.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class SetTextAndDismissListener implements View.OnClickListener {

@Override
public void onClick(View v) {
	activity.remarkView.setText(text.getText().toString());
	dialog.dismiss();
}
final EditText text;
final Dialog dialog;
final CollectionAddActivity activity;
SetTextAndDismissListener(CollectionAddActivity activity,EditText text,Dialog dialog){
	this.activity = activity;
	this.text=text;
	this.dialog=dialog;

}
}
