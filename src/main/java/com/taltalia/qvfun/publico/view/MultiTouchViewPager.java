/*
 * Extends a ViewPager so every touch event is first fed to an optional gesture detector. Events
 * with more than one pointer can also reach the pager's own interception while a child has asked
 * it not to intercept. The flag is captured by overriding requestDisallowInterceptTouchEvent.
 * Exceptions thrown by the base intercept and touch handling are logged and treated as unhandled.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import app.util.DebugLog;

public class MultiTouchViewPager extends ViewPager {

    private GestureDetector gestureDetector;
    private boolean disallowIntercept = false;

    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            // The detector sees every event, including ones the pager later ignores, and its
            // return value does not affect dispatch.
            gestureDetector.onTouchEvent(event);
        }
        if (event.getPointerCount() > 1 && disallowIntercept) {
            // With two or more pointers, the disallow request is lifted only for this dispatch so
            // the base class can run onInterceptTouchEvent. It is then set back to true, which
            // keeps the child's request in force for later events.
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(event);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            DebugLog.logException(ex);
        }
        return false;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The field mirrors the last request, so dispatchTouchEvent can tell whether a child is
        // blocking interception.
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public void setGestureScanner(GestureDetector scanner) {
        this.gestureDetector = scanner;
    }

}
