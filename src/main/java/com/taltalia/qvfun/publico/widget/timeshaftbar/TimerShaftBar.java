/*
 * Draws a scrolling time line centred on currentTime: each recording becomes a bar in the lower
 * half, hour marks with labels sit around the centre, and a red line marks the centre itself.
 * Every position comes from xOf, which maps a millisecond time to pixels through pixelsPerHour. A
 * drag shifts currentTime against the finger and redraws. While dragging is set,
 * setRefreshPlayCalendar ignores playback updates. On lift or cancel the listener gets onScrolled
 * and then onScrollEnd, each with its own copy of the new time.
 */
package com.taltalia.qvfun.publico.widget.timeshaftbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A day's time line: hour marks, the recordings as bars, and the time on show under a line in the
 * middle. Dragging it moves the time; when the finger lifts, the listener gets the new time.
 */
public class TimerShaftBar extends View {
    /** How many pixels one hour takes, per unit of screen density. */
    private static final float HOUR_DP = 120f;

    /**
     * Filled by copying the caller's elements, so later changes to the caller's list don't reach
     * the bar until setTimeShaftItems runs again.
     */
    private final List<TimeShaftItem> items = new ArrayList<>();
    /**
     * The time under the centre line; getCurrentTime hands out clones of it.
     */
    private Calendar currentTime = Calendar.getInstance();
    private int backColor = Color.WHITE;
    private TimeShaftLayoutListener layoutListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fixed at construction from display density; for example, density 2 gives 240 pixels per
     * hour.
     */
    private final float pixelsPerHour;
    private float lastX;
    private boolean dragging;

    public TimerShaftBar(Context context) {
        this(context, null);
    }

    public TimerShaftBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerShaftBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pixelsPerHour = HOUR_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setTimeShaftItems(List<TimeShaftItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        invalidate();
    }

    /** Moves the line to a time without telling the listener. */
    public void setCurrentTime(Calendar calendar) {
        if (calendar == null) {
            return;
        }
        // Cloned so the caller can change its Calendar afterwards without moving the line.
        currentTime = (Calendar) calendar.clone();
        invalidate();
    }

    /** The time playing now; ignored while the user drags the bar. */
    public void setRefreshPlayCalendar(Calendar calendar) {
        // Without this check, playback updates that arrive mid-drag would snap the line away from
        // under the finger.
        if (!dragging) {
            setCurrentTime(calendar);
        }
    }

    public Calendar getCurrentTime() {
        return (Calendar) currentTime.clone();
    }

    public void setTimerShaftBackColor(int color) {
        backColor = color;
        invalidate();
    }

    public void setTimerShaftLayoutListener(TimeShaftLayoutListener listener) {
        this.layoutListener = listener;
    }

    /**
     * Takes the centre pixel plus the hours from the centre times pixels per hour: with width 1080
     * and 240 px/h, a time 30 minutes after the centre lands at 540 + 0.5 × 240 = 660.
     */
    private float xOf(long millis, long centreMillis) {
        return getWidth() / 2f + (millis - centreMillis) / 3600000f * pixelsPerHour;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backColor);
        int height = getHeight();
        long centre = currentTime.getTimeInMillis();
        // recordings
        paint.setColor(0xFF4A90E2);
        for (TimeShaftItem item : items) {
            // Clamped to the view so partly visible bars are cut at the edges; a bar wholly off
            // screen ends up with right <= left and is skipped.
            float left = Math.max(0, xOf(item.getStartMillis(), centre));
            float right = Math.min(getWidth(), xOf(item.getEndMillis(), centre));
            if (right > left) {
                canvas.drawRect(left, height / 2f, right, height, paint);
            }
        }
        // hour marks
        paint.setColor(Color.GRAY);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        // A clone truncated to the whole hour, so marks fall on :00 while currentTime itself is
        // untouched.
        Calendar mark = (Calendar) currentTime.clone();
        mark.set(Calendar.MINUTE, 0);
        mark.set(Calendar.SECOND, 0);
        mark.set(Calendar.MILLISECOND, 0);
        // Covers half the width plus one hour so marks reach past both edges: 1080 px at 240 px/h
        // gives 2 + 1 = 3, so seven marks run from three hours before to three hours after.
        int hoursEachSide = (int) (getWidth() / 2f / pixelsPerHour) + 1;
        mark.add(Calendar.HOUR_OF_DAY, -hoursEachSide);
        for (int i = 0; i <= hoursEachSide * 2; i++) {
            float x = xOf(mark.getTimeInMillis(), centre);
            canvas.drawLine(x, height / 2f, x, height, paint);
            // Locale.ENGLISH keeps the digits ASCII; the label sits just above mid-height, right
            // of its mark.
            canvas.drawText(String.format(Locale.ENGLISH, "%02d:00", mark.get(Calendar.HOUR_OF_DAY)), x + 2, height / 2f - 2, paint);
            mark.add(Calendar.HOUR_OF_DAY, 1);
        }
        // the time on show
        paint.setColor(Color.RED);
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, height, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragging = true;
                // Stops a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                lastX = event.getX();
                // A finger moving right (dx > 0) moves the time back: 120 px right at 240 px/h
                // subtracts 30 minutes.
                currentTime.add(Calendar.MILLISECOND, (int) (-dx / pixelsPerHour * 3600000f));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (layoutListener != null) {
                    // The listener hears only here, once per gesture, never during the move
                    // itself.
                    layoutListener.onScrolled(getCurrentTime());
                    layoutListener.onScrollEnd(getCurrentTime());
                }
                return true;
            default:
                return true;
        }
    }

    public interface TimeShaftLayoutListener {
        /** The user moved the bar to this time. */
        void onScrolled(Calendar calendar);

        void onScrollEnd(Calendar calendar);
    }
}
