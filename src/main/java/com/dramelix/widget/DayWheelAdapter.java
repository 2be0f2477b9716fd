/*
 * Supplies a day wheel of 1001 items built around a copy of a start date. Each item is labelled
 * with its weekday and month/day, or with 今天 when it falls on the device's current day.
 */
package com.dramelix.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramelix.R;
import com.dramelix.widget.wheel.AbstractWheelTextAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class DayWheelAdapter extends AbstractWheelTextAdapter {
		private Calendar startDate;//起始日期
		/**
		 * Index 500 (centerIndex/2) maps to startDate, so the items cover offsets from -500 to
		 * +500 days.
		 */
		private final int centerIndex = 1000;
		private final int currentYear;
		private final int currentDayOfYear;

		protected DayWheelAdapter(Context context, Calendar startDate) {
			super(context, R.layout.wheel_text_item, 0);
			setItemTextResource(R.id.wheel_text);
			// The start date is cloned, so later changes to the caller's calendar do not move the
			// labels.
			this.startDate = (Calendar)startDate.clone();
			Calendar calendar = Calendar.getInstance(Locale.CHINA);
			currentYear = calendar.get(Calendar.YEAR);
			// Today is captured once here, so a wheel left open past midnight keeps the earlier
			// day marked.
			currentDayOfYear =  calendar.get(Calendar.DAY_OF_YEAR);
		}

		@Override
		public int getItemsCount() {
			return 1001;
		}

		@Override
		public View getItemView(int index, View cachedView, ViewGroup parent) {
			Calendar curDate = (Calendar) startDate.clone();
			final int offset = index - centerIndex/2;//偏移量 ，前后计算
			// For example, index 502 gives offset 2, which is two 24-hour steps after startDate.
			curDate.setTimeInMillis(curDate.getTimeInMillis() + (offset) * 86400000L);
			final boolean  isToday = (currentYear == curDate.get(Calendar.YEAR)
					&& (currentDayOfYear == curDate.get(Calendar.DAY_OF_YEAR)));
			View view = super.getItemView(index, cachedView, parent);
			if (view instanceof TextView) {
				TextView textView = (TextView) view;
				if (isToday) {
					textView.setText("今天");
				} else {
					SimpleDateFormat dateFormat = new SimpleDateFormat("EEE", Locale.CHINA);
					String date = dateFormat.format(curDate.getTime());
					dateFormat = new SimpleDateFormat("MM/dd", Locale.CHINA);
					textView.setText(date + " " + dateFormat.format(curDate.getTime()));
				}
			}
			return view;
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Returns empty text, because getItemView writes the label into the TextView itself.
			return "";
		}
	}
