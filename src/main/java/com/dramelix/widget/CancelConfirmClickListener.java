package com.dramelix.widget;

import android.view.View;

/**
 * Default button listener of ConfirmDialog: closes the dialog.
 */
class CancelConfirmClickListener implements View.OnClickListener {
	final ConfirmDialog dialog;

	CancelConfirmClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
