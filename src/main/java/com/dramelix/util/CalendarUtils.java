package com.dramelix.util;

import java.util.Calendar;

/**
 * Calendar truncation.
 */
public class CalendarUtils {

	/** Sets the time of day to 00:00:00.000. */
	public static void truncateTime(Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	}

	/** Moves the date to the first day of its year. */
	public static void truncateDate(Calendar cal) {
		cal.set(Calendar.DAY_OF_YEAR, 1);
	}
}
