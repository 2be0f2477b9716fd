/*
 * Turns message timestamps into short chat labels: minutes ago, clock time, yesterday or the day
 * before, a holiday name, month/day or a full date. formatRelativeTime uses Time objects and
 * compares whole days. getDisplayTime uses Calendar day-of-year values and caches labels for past
 * days until the date changes. Both read the same yyyymmdd holiday table, which the static
 * initializer fills. The format helpers share one static StringBuilder and the two static
 * Calendars, so each call overwrites their contents.
 */
package com.dramelix.util;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;

import java.util.Calendar;
import java.util.HashMap;

public class ChatTimeFormatter {
	
	/**
	 * Keys are yyyymmdd strings; values are the names shown instead of a date.
	 */
	private static HashMap holidayNames = new HashMap();
	
	private static final Calendar nowCalendar = Calendar.getInstance();
    private static final Calendar messageCalendar = Calendar.getInstance();
    /**
     * Reused by each format helper, which clears it first and returns its text through toString.
     */
    private static final StringBuilder sharedBuilder = new StringBuilder(10);
	
	static {
	    initHolidays();
    }
	
	/**
	 * Zero-pads both fields: (3, 5) gives "03/05".
	 */
	private static String formatMonthDay(int month, int day) {
        sharedBuilder.delete(0, sharedBuilder.length());
        if (month <= 9)
            sharedBuilder.append(0);
        sharedBuilder.append(month);
        sharedBuilder.append('/');
        if (day <= 9)
            sharedBuilder.append(0);
        sharedBuilder.append(day);
        return sharedBuilder.toString();
    }
	
	/**
	 * Month must already be 1-based. With addSlash false the result matches the holiday keys, e.g.
	 * (2016, 2, 8, false) gives "20160208"; with true it gives "2016/02/08".
	 */
	private static String formatDate(int year, int month, int day, boolean addSlash) {
        sharedBuilder.delete(0, sharedBuilder.length());
        sharedBuilder.append(year);
        if (addSlash)
            sharedBuilder.append('/');
        if (month <= 9)
            sharedBuilder.append(0);
        sharedBuilder.append(month);
        if (addSlash)
            sharedBuilder.append('/');
        if (day <= 9)
            sharedBuilder.append(0);
        sharedBuilder.append(day);
        return sharedBuilder.toString();
    }
	
	/**
	 * Formats as year/month/day hour:minute in the default time zone.
	 */
	public static String formatFullTime(long when) {
	    Time t = new Time();
	    t.set(when);
	    return t.format("%Y/%m/%d %H:%M");
    }
	
	/**
	 * Looks up the message's date as yyyymmdd and returns the holiday name, or the given fallback
	 * text when no name is listed.
	 */
	public static String getHolidayName(String curDay, Time messageTime) {
		String key = messageTime.format("%Y%m%d");
		String holiday = (String) holidayNames.get(key);
		if (holiday == null || holiday == "")
			return curDay;
		return holiday;
	}
	
	private static String formatHourMinute(int hour, int minute) {
		sharedBuilder.delete(0, sharedBuilder.length());
		if (hour <= 9) 
			sharedBuilder.append(0);
        sharedBuilder.append(hour);
        sharedBuilder.append(':');
        if (minute <= 9) 
        	sharedBuilder.append(0);
        sharedBuilder.append(minute);
		return sharedBuilder.toString();
	}
	
	public static String formatRelativeTime(long when) {
		Time now = new Time();
		now.setToNow();
		Time message = new Time();
		message.set(when);
		// Taken before the time fields are zeroed below, because message is changed through the
		// alias test.
		String hourMinute = message.format("%H:%M");
		
		int curDay = now.weekDay == 0 ? 7: now.weekDay;
        int msgDay = curDay + 6;
        curDay = curDay - 1;
        long interval = (now.toMillis(true) - message.toMillis(true));
        //在30分钟内
        String relativeTime;
        // Negative intervals, i.e. future timestamps, skip this branch and fall through to the day
        // comparison.
        if (0 <= interval && interval < DateUtils.MINUTE_IN_MILLIS * 30) {
        	// The cast applies to interval, which fits in an int since it is under 30 minutes;
        	// e.g. 125000 ms gives 2, so the label is "2分钟前".
        	int minute = (int) interval / (int)DateUtils.MINUTE_IN_MILLIS;
        	if (minute == 0) {
        		minute = (int) interval / (int)DateUtils.SECOND_IN_MILLIS;
        		relativeTime = "1分钟内";
        	} else {
        		relativeTime = "" + minute + "分钟前";
        	}
        	
        } else {
        	// Zeroes both times to midnight so that day counts calendar days: a message from 22:00
        	// yesterday viewed at 01:00 gives 1, not 0.
        	now.hour = 0;
        	now.minute = 0;
        	now.second = 0;
        	
	        Time today = now;
	        Time test = message;
	        test.hour = 0;
	        test.minute = 0;
	        test.second = 0;
	        int day = (int)((today.toMillis(true) - test.toMillis(true)) / DateUtils.DAY_IN_MILLIS);
	        
	        // Default label before the switch: the full date for another year, else the holiday
	        // name or month/day.
	        if (message.year != now.year) {
	        	relativeTime = message.format("%Y/%m/%d");
	        } else {
	        	relativeTime = getHolidayName(test.format("%m/%d"), test);
	        }
	        
			// Overrides the default for 0, 1 and 2 days back, even across a year boundary; other
			// counts keep the default.
			switch (day) {
			case 0:
				relativeTime = hourMinute;
				break;
			case 1:
				relativeTime = getHolidayName("昨天", test);
				break;
			case 2:
				String dayName = getHolidayName("前天", test);
				relativeTime = dayName;
				break;
			}
        }
		return relativeTime;
	}
	
	/**
	 * Fills the table with fixed yyyymmdd dates; dates not listed get no holiday name.
	 */
	private static void initHolidays() {
		holidayNames.put("20150218","除夕");            
		holidayNames.put("20150219", "春节");           
		holidayNames.put("20150220", "初二");           
		holidayNames.put("20150221", "初三");          
		holidayNames.put("20150222","初四");
		holidayNames.put("20150223","立春");           
		holidayNames.put("20150224","初六");          
		holidayNames.put("20150225","初七");                  
		holidayNames.put("20150305", "元宵");
		holidayNames.put("20150506","立夏");
		holidayNames.put("20150620","端午");
		holidayNames.put("20150622", "夏至");                 
		holidayNames.put("20150808", "立秋");
		holidayNames.put("20150927","中秋");          
		holidayNames.put("20151021","重阳");              
		holidayNames.put("20151108","立冬");
		holidayNames.put("20151222","冬至");         
		holidayNames.put("20151225","圣诞");
		
		holidayNames.put("20160101","元旦");            
		holidayNames.put("20160207", "除夕");           
		holidayNames.put("20160208", "春节");           
		holidayNames.put("20160209", "初二");          
		holidayNames.put("20160210","初三");
		holidayNames.put("20160211","初四");           
		holidayNames.put("20160212","立春");          
		holidayNames.put("20160213","初六");                  
		holidayNames.put("20160214", "情人节");
		holidayNames.put("20160505","立夏");
		holidayNames.put("20160609","端午");
		holidayNames.put("20160621", "夏至");                 
		holidayNames.put("20160807", "立秋");
		holidayNames.put("20160915","中秋");          
		holidayNames.put("20161009","重阳");              
		holidayNames.put("20161107","立冬");
		holidayNames.put("20161221","冬至");     
		holidayNames.put("20161225","圣诞");
		
		holidayNames.put("20170101","元旦");            
		holidayNames.put("20170127", "除夕");           
		holidayNames.put("20170128", "春节");           
		holidayNames.put("20170129", "初二");          
		holidayNames.put("20170130","初三");
		holidayNames.put("20170131","初四");           
		holidayNames.put("20170201","立春");          
		holidayNames.put("20170202","初六");                  
		holidayNames.put("20170203", "初七");
		holidayNames.put("20170214","情人节");
		holidayNames.put("20170505","立夏");
		holidayNames.put("20170530","端午");
		holidayNames.put("20170621", "夏至");                 
		holidayNames.put("20170807", "立秋");
		holidayNames.put("20171004","中秋");          
		holidayNames.put("20171028","重阳");              
		holidayNames.put("20171107","立冬");
		holidayNames.put("20171222","冬至");         
		holidayNames.put("20171225","圣诞");
		
		
	}                                               
	
	/**
	 * Empties the label cache; getDisplayTime also clears it whenever the current date changes.
	 */
	public static void clearCache() {
		timeTextCache.clear();
	}
    
    /**
     * Labels for timestamps from past days, valid only for the day stored in cacheDayKey.
     */
    private static final HashMap<Long, String> timeTextCache = new HashMap<Long, String>(500);
    /**
     * Holds year * 1000 + day of year for the day the cache belongs to; -1 makes the first call
     * start fresh.
     */
    private static int cacheDayKey = -1;

    public static String getDisplayTime(long when) {
        long now = System.currentTimeMillis();
        nowCalendar.setTimeInMillis(now);
        int nowYear = nowCalendar.get(Calendar.YEAR);
		int nowDay = nowCalendar.get(Calendar.DAY_OF_YEAR);
        // Example: day 39 of 2016 gives 2016039; a new day clears the cache, so labels such as
        // yesterday do not go stale.
        int dayKey = nowYear * 1000 + nowDay;
        if (dayKey != cacheDayKey) {
        	timeTextCache.clear();
        	cacheDayKey = dayKey;
        }
    	String cache = timeTextCache.get(when);
        if (cache != null) {
        	return cache;
        }
        messageCalendar.setTimeInMillis(when);
        int messageYear = messageCalendar.get(Calendar.YEAR);
        int messageDay = messageCalendar.get(Calendar.DAY_OF_YEAR);

        String timeDisplayStr = null;
        // Same calendar day: under a minute (future times too, since their interval is negative),
        // under 30 minutes as minutes ago, else HH:MM.
        if (nowYear == messageYear && nowDay == messageDay) {
        	long interval = now - when;
        	if (interval < DateUtils.MINUTE_IN_MILLIS) {
        		timeDisplayStr = "1分钟内";
        	} else if (interval < DateUtils.MINUTE_IN_MILLIS * 30) {
        		int minute = (int)(interval / DateUtils.MINUTE_IN_MILLIS);
        		timeDisplayStr = "" + minute + "分钟前";
        	} else {
        		timeDisplayStr = formatHourMinute(messageCalendar.get(Calendar.HOUR_OF_DAY), 
        				messageCalendar.get(Calendar.MINUTE));
        	}
        } else {
        	int month = messageCalendar.get(Calendar.MONTH);
    		int day = messageCalendar.get(Calendar.DATE);
        	String dateStr = formatDate(messageYear, month + 1, day, false);
        	// For a past day, a holiday name takes precedence over every other label.
        	timeDisplayStr = (String)holidayNames.get(dateStr);
        	if (timeDisplayStr == null) {
        		if (nowYear == messageYear) {
        			// Compares day-of-year only within one year, so the last day of a year seen on
        			// the first day of the next falls through to the full date.
        			if (nowDay - messageDay == 1) {
        				timeDisplayStr = "昨天";
        			} else if(nowDay - messageDay == 2) {
        				timeDisplayStr = "前天";
        			} else {
        				timeDisplayStr = formatMonthDay(month + 1, day);
        			}
        		}
        	}
        }
        
        // Reached for other years that have no holiday name.
        if (TextUtils.isEmpty(timeDisplayStr)) {
        	timeDisplayStr = formatDate(messageYear, 
        			messageCalendar.get(Calendar.MONTH) + 1, messageCalendar.get(Calendar.DATE), true);
        }
        // Today's labels depend on the current minute, so only labels for other days are cached.
        if (nowDay != messageDay || nowYear != messageYear) {
        	timeTextCache.put(when, timeDisplayStr);
        }
        return timeDisplayStr;
    }
    
    /**
     * Always returns false, whatever the timestamp.
     */
    public static boolean isHoliday(long when) {
    	return false;
    }
}
