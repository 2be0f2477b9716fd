/*
 * Click handler built for the edit screen that only dismisses the Dialog passed in at
 * construction.
 */
package com.dramelix.ui;

import android.app.Dialog;
import android.view.View;

class DismissEditDialogListener implements View.OnClickListener {

@Override
public void onClick(View v) {
	dialog.dismiss();
}
final Dialog dialog;
final CollectionEditActivity activity;
DismissEditDialogListener(CollectionEditActivity activity,Dialog dialog){
	this.activity = activity;
	this.dialog=dialog;
	
}
}
