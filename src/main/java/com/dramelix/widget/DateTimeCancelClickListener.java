package com.dramelix.widget;

import android.view.View;

class DateTimeCancelClickListener implements View.OnClickListener {
	final DateTimeDialog dialog;
	
	DateTimeCancelClickListener(DateTimeDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.listener.onCancel();
		dialog.dismiss();
	}
}
