/*
 * Dialog for choosing a reminder time with day, hour and minute wheels plus an on/off switch.
 * onCreate inflates the layout, turns the switch on only when the given time lies in the future,
 * and seeds a shared Calendar from that time or from the current time. The day wheel starts at its
 * middle item, stored in dayOffset, which lets scroll handling treat the distance from that index
 * as a number of days. One DateWheelScrollListener watches all three wheels, and the switch,
 * confirm and cancel listeners hold this dialog and read or change its package-visible fields.
 */
package com.dramelix.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.dramelix.R;
import com.dramelix.widget.wheel.NumericWheelAdapter;
import com.dramelix.widget.wheel.WheelView;

import java.util.Calendar;
import java.util.Locale;

public class AlertTimeDialog extends Dialog  {
	/**
	 * Time passed in by the caller, in epoch milliseconds; it only seeds the switch state and the
	 * calendar.
	 */
	private final long time;
	/**
	 * Current switch state, flipped by DateTimeSwitchClickListener and drawn by updateTimeView.
	 */
	boolean timeSet;
	ImageView timeView;
	TodoChangeListener callback;
	Calendar calendar;
	/**
	 * Index of the day wheel item matching the calendar's current day.
	 */
	int dayOffset;
	/**
	 * Set in onCreate to the switch state the dialog opened with.
	 */
	boolean cancelled;

	public AlertTimeDialog(Context context, long time) {
		super(context, R.style.transBgDlg);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.time = time;
	}

	final void updateTimeView(View view, boolean is_on) {
		if (is_on) {
			view.setBackgroundResource(R.drawable.switch_on);
		} else {
			view.setBackgroundResource(R.drawable.switch_off);
		}
	}

	public void setCallback(TodoChangeListener listener) {
		this.callback = listener;
	}

	/**
	 * Stores into the same field as setCallback, so whichever of the two is called last wins.
	 */
	public void setChangeListener(TodoChangeListener listener) {
		this.callback = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_todo_date_time);
		timeView = (ImageView) findViewById(R.id.notification_switcher);
		long nowMillis = System.currentTimeMillis();
		// A time in the past, or equal to now, opens with the switch off.
		timeSet = time > nowMillis;
		cancelled = timeSet;
		updateTimeView(timeView, timeSet);
		timeView.setOnClickListener(new DateTimeSwitchClickListener(this));

		Context context = getContext();

		// Hours
		WheelView hours = (WheelView) findViewById(R.id.hourWheelView);
		NumericWheelAdapter hourAdapter = new NumericWheelAdapter(context, 0, 23);
		hourAdapter.setItemResource(R.layout.wheel_text_item);
		hourAdapter.setItemTextResource(R.id.wheel_text);
		hours.setViewAdapter(hourAdapter);

		// Minitues
		WheelView mins = (WheelView) findViewById(R.id.minuteWheelView);
		NumericWheelAdapter minAdapter = new NumericWheelAdapter(context, 0, 59, "");
		minAdapter.setItemResource(R.layout.wheel_text_item);
		minAdapter.setItemTextResource(R.id.wheel_text);
		mins.setViewAdapter(minAdapter);
		mins.setCyclic(true);

		calendar = Calendar.getInstance(Locale.CHINA);
		// Past times are replaced by now so the wheels never start on a moment already gone.
		if (time >= nowMillis) {
			calendar.setTimeInMillis(time);
		} else {
			calendar.setTimeInMillis(nowMillis);
		}
		// Seconds are dropped so the chosen time lands exactly on a minute.
		calendar.set(Calendar.SECOND, 0);
		hours.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
		mins.setCurrentItem(calendar.get(Calendar.MINUTE));

		// Day
		WheelView weeks = (WheelView) findViewById(R.id.dayWheelView);
		DayWheelAdapter weekAdapter = new DayWheelAdapter(context, calendar);
		weeks.setViewAdapter(weekAdapter);
		int monthAdapterItemCount = weekAdapter.getItemsCount();
		// Centers the day wheel: for example, 31 items give index 15, leaving 15 days reachable on
		// each side.
		int gotoDayIndex = monthAdapterItemCount / 2;
		dayOffset = gotoDayIndex;
		weeks.setCurrentItem(dayOffset);

		// A single listener instance receives scroll events from all three wheels.
		DateWheelScrollListener wheelListener = new DateWheelScrollListener(this, weeks, hours, mins);
		weeks.addScrollingListener(wheelListener);
		hours.addScrollingListener(wheelListener);
		mins.addScrollingListener(wheelListener);

		findViewById(R.id.date_time_dlg_confirm).setOnClickListener(new ReminderConfirmClickListener(this));
		findViewById(R.id.date_time_dlg_cancel).setOnClickListener(new DateTimeCancelClickListener(this));
	}
}
