/*
 * Click handler built for the add screen that only dismisses the Dialog passed in at construction.
 */
package com.dramelix.ui;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

@Override
public void onClick(View v) {
	dialog.dismiss();
}
final Dialog dialog;
final CollectionAddActivity activity;
DismissDialogListener(CollectionAddActivity activity,Dialog dialog){
	this.activity = activity;
	this.dialog=dialog;
}
}
