package com.dramelix.widget;

import android.view.View;

class DateTimeSwitchClickListener implements View.OnClickListener {
	final DateTimeDialog dialog;

	DateTimeSwitchClickListener(DateTimeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.enabled = !dialog.enabled;
		dialog.setSwitchBackground(dialog.switcher, dialog.enabled);
	}
}
