/*
 * Keeps the dialog's shared calendar in step with three wheels. The first scroll marks the time as
 * set, and each finished scroll writes that wheel's value into dialog.calendar. Day changes are
 * applied relative to dialog.dayOffset.
 */
package com.dramelix.widget;

import com.dramelix.util.FileLogger;
import com.dramelix.widget.wheel.OnWheelScrollListener;
import com.dramelix.widget.wheel.WheelView;

import java.util.Calendar;

class DateWheelScrollListener implements OnWheelScrollListener {
    final AlertTimeDialog dialog;
    final WheelView dayWheel, hourWheel, minuteWheel;

    DateWheelScrollListener(AlertTimeDialog dialog, 
            WheelView day, WheelView hour, WheelView minute) {
        this.dialog = dialog;
        this.dayWheel = day;
        this.hourWheel = hour;
        this.minuteWheel = minute;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        // This runs once per dialog, because later scrolls find timeSet already true and skip the
        // refresh.
        if (!dialog.timeSet) {
            dialog.timeSet = true;
            dialog.updateTimeView(dialog.timeView, true);
        }
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        FileLogger.debug("DateTimeDlg", "Scrolling Finished");
        if (wheel == dayWheel) {
            // compute date difference
            int newDayOffset = dayWheel.getCurrentItem();
            // The calendar shifts by the change in item index, in fixed 24-hour steps. For
            // example, dayOffset 500 and item 503 add 3 × 86400000 ms, and then 503 is stored so
            // the next scroll applies only its own difference.
            long newTimeMs = dialog.calendar.getTimeInMillis() +
                    (newDayOffset - dialog.dayOffset) * 86400000L;
            dialog.calendar.setTimeInMillis(newTimeMs);
            dialog.dayOffset = newDayOffset;
        } else if (wheel == hourWheel) {
            // The item index is used directly as the hour, and the minute wheel below works the
            // same way.
            dialog.calendar.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem());
        } else if (wheel == minuteWheel) {
            dialog.calendar.set(Calendar.MINUTE, minuteWheel.getCurrentItem());
        }
    }
}
