/*
 * Sorts a time into CurrentMonth, PreviousMonth, Earlier or FutureMonth by comparing its calendar
 * year and month with the device's current ones.
 */
package com.dramelix.vr;

import com.dramelix.util.CommonUtils;

import java.util.Calendar;

enum MonthBucket {
    FutureMonth, CurrentMonth, PreviousMonth, Earlier;
    
    static MonthBucket classify(long millis) {
        MonthBucket category;
        Calendar today = Calendar.getInstance();
        
        Calendar which = Calendar.getInstance();
        which.setTimeInMillis(millis);
        int yearToday = today.get(Calendar.YEAR);
        int yearWhich = which.get(Calendar.YEAR);
        int monthToday = today.get(Calendar.MONTH);
        int monthWhich = which.get(Calendar.MONTH);
        
        // CurrentMonth needs both year and month to match. Because && binds tighter than ||, the
        // next test means either the same year with the month one less, or today in January and
        // the time in December of the year before.
        if (yearToday == yearWhich && monthToday == monthWhich) {
            category = MonthBucket.CurrentMonth;
        } else if (yearToday == yearWhich && monthToday - monthWhich == 1
                || monthToday == Calendar.JANUARY
                && monthWhich == Calendar.DECEMBER   && yearToday - yearWhich == 1) {
            category = MonthBucket.PreviousMonth;
        } else {
            // Remaining times before the computed first day of the previous month are Earlier;
            // anything else, such as a time in a later month, falls to FutureMonth.
            Calendar earlier = Calendar.getInstance();
            CommonUtils.moveToPreviousMonth(earlier);
            CommonUtils.setToFirstDayOfMonth(earlier);
            if (millis < earlier.getTimeInMillis()) {
                category = MonthBucket.Earlier;
            } else {
                category = MonthBucket.FutureMonth;
            }
        }
        return category;
    }
}
