package com.dramelix.widget;

import android.view.View;

/**
 * Flips the dialog's timeSet flag and redraws the switch to match, without touching the calendar.
 */
class DateTimeSwitchClickListener implements View.OnClickListener {
	final AlertTimeDialog dialog;

	DateTimeSwitchClickListener(AlertTimeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.timeSet = !dialog.timeSet;
		dialog.updateTimeView(dialog.timeView, dialog.timeSet);
	}
}
