/*
 * Sorts a timestamp into current month, previous month, earlier or future, reading both now and
 * the timestamp with the device's default calendar and time zone.
 */
package com.dramelix.vr;

import com.dramelix.util.CommonUtils;

import java.util.Calendar;

enum MonthPosition {
    FutureMonth, CurrentMonth, PreviousMonth, Earlier;
    static MonthPosition classify(long timeMs) {
        Calendar now = Calendar.getInstance();
        Calendar that = Calendar.getInstance();
        that.setTimeInMillis(timeMs);
        
        int nowYear = now.get(Calendar.YEAR);
        int thatYear = that.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int thatMonth = that.get(Calendar.MONTH);
        
        if (nowYear == thatYear && nowMonth == thatMonth) {
            return CurrentMonth;
        }
        
        // Calendar months run 0 to 11, so the year wrap is tested on its own: now in January and
        // the time in December of the year before gives PreviousMonth.
        boolean isPreviousMonth = 
                (nowYear == thatYear && nowMonth - thatMonth == 1) ||
                (nowMonth == 0 && thatMonth == 11 && nowYear - thatYear == 1);
        if (isPreviousMonth) {
            return PreviousMonth;
        }
        
        Calendar previousMonthStart = Calendar.getInstance();
        CommonUtils.moveToPreviousMonth(previousMonthStart);
        CommonUtils.setToFirstDayOfMonth(previousMonthStart);
        
        // Remaining times before the start of last month are Earlier; all others are FutureMonth.
        return timeMs < previousMonthStart.getTimeInMillis() ? Earlier : FutureMonth;
    }
};
