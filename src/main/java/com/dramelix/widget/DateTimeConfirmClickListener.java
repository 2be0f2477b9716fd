package com.dramelix.widget;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dramelix.net.KpiManager;

/**
 * Confirm handler for DateTimeDialog. When the reminder switch is on, the calendar time must be
 * later than now: it is then sent to the listener, with analytics recorded, and the dialog closes;
 * otherwise a toast refuses a past time and the dialog stays open. When the switch is off, a
 * dialog that opened enabled reports 0 and closes, while one that was never enabled asks the user
 * to set a time.
 */
class DateTimeConfirmClickListener implements View.OnClickListener {
	final DateTimeDialog dialog;

	DateTimeConfirmClickListener(DateTimeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Context context = v.getContext();
		if (dialog.enabled) {
			long newTime = dialog.calendar.getTimeInMillis();
			if (newTime > System.currentTimeMillis()) {
				if (dialog.listener != null) {
					// Analytics are recorded only when a listener exists.
					KpiManager.submitRecord(context, "");
					com.umeng.analytics.MobclickAgent.onEvent(context, "");
					dialog.listener.onTimeSet(newTime);
				}
				dialog.dismiss();
			} else {
				Toast.makeText(context, "不能设置过去的时间", Toast.LENGTH_LONG)
						.show();
			}
		} else {
			if (dialog.initiallyEnabled) {
				if (dialog.listener != null) {
					// Zero tells the listener there is no reminder time.
					dialog.listener.onTimeSet(0);
				}
				Toast.makeText(context, "", Toast.LENGTH_LONG).show();
				dialog.dismiss();
			} else {
				Toast.makeText(context, "请设置提醒时间",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
