/*
 * Click listener that dismisses the dialog handed to its constructor, whichever view was clicked.
 */
package com.dramelix.ui;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener3 implements View.OnClickListener {
	final Dialog dialog;
	final  MainStrangerActivity activity;

	DismissDialogListener3(MainStrangerActivity createdActivity,
			Dialog createddialog) {
		activity = createdActivity;
		dialog = createddialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
