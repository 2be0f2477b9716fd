/*
 * Keeps DateTimeDialog's calendar in step with its three wheels. Any scroll start turns the
 * reminder switch on. When a wheel stops, the calendar takes its value: hour and minute are set
 * directly, while the day wheel moves the calendar by whole days according to how far its index
 * moved from the dialog's stored dayIndex, and dayIndex then takes the new index.
 */
package com.dramelix.widget;

import com.dramelix.util.FileLogger;
import com.dramelix.widget.wheel.WheelScrollListener;
import com.dramelix.widget.wheel.WheelView;

import java.util.Calendar;

class DateTimeWheelListener implements WheelScrollListener {
		final DateTimeDialog dialog;
		
		private final WheelView dayWheel;
		private final WheelView hourWheel;
		private final WheelView minuteWheel;

		DateTimeWheelListener(DateTimeDialog dialog, WheelView weeks,
				WheelView hours, WheelView mins) {
			this.dialog = dialog;
			dayWheel = weeks;
			hourWheel = hours;
			minuteWheel = mins;
		}

		@Override
		public void onScrollingStarted(WheelView wheel) {
			// Redraws only on the first scroll after the switch was off.
			if (!dialog.enabled) {
				dialog.enabled = true;
				dialog.setSwitchBackground(dialog.switcher, dialog.enabled);
			}
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			FileLogger.info("DateTimeDlg", "Scrolling Finished");
			if (wheel == dayWheel) {
				int selectedDayIndex = dayWheel.getCurrentItem();
				long targetTimeMillis = dialog.calendar.getTimeInMillis()
						+ (selectedDayIndex - dialog.dayIndex) * 86400000L;
				dialog.calendar.setTimeInMillis(targetTimeMillis);
				// Stored so the next day scroll is measured from this index.
				dialog.dayIndex = selectedDayIndex;
			} else if (wheel == hourWheel) {
				dialog.calendar.set(Calendar.HOUR_OF_DAY,
						hourWheel.getCurrentItem());
			} else if (wheel == minuteWheel) {
				dialog.calendar.set(Calendar.MINUTE,
						minuteWheel.getCurrentItem());
			}
		}
	}
