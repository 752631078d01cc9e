/*
 * Holds one recording's start and end as QvDateTime values and converts them on each call, through
 * toCalendar, to a Calendar or to epoch milliseconds, which TimerShaftBar uses to place the
 * recording's bar.
 */
package com.taltalia.qvfun.publico.widget.timeshaftbar;

import com.taltalia.qvplayer.publico.entity.QvDateTime;

import java.util.Calendar;

/**
 * One recording on the time shaft, from its start to its end time.
 */
public class TimeShaftItem {
    private final QvDateTime startTime;
    private final QvDateTime endTime;

    public TimeShaftItem(QvDateTime startTime, QvDateTime endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public Calendar getStartCalendar() {
        return startTime.toCalendar();
    }

    public Calendar getEndCalendar() {
        return endTime.toCalendar();
    }

    /**
     * Milliseconds let the bar subtract times directly; an item whose start is after its end
     * yields right <= left and is not drawn.
     */
    public long getStartMillis() {
        return startTime.toCalendar().getTimeInMillis();
    }

    public long getEndMillis() {
        return endTime.toCalendar().getTimeInMillis();
    }
}
