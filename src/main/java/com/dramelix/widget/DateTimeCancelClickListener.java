package com.dramelix.widget;

import android.view.View;

/**
 * Closes the AlertTimeDialog without calling any listener or changing its fields.
 */
class DateTimeCancelClickListener implements View.OnClickListener {
	final AlertTimeDialog dialog;
	
	DateTimeCancelClickListener(AlertTimeDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
