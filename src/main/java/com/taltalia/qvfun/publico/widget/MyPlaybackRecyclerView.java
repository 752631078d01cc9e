/*
 * A RecyclerView that tells an optional listener each time its touch-intercept check runs, then
 * leaves the intercept decision to RecyclerView itself.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class MyPlaybackRecyclerView extends RecyclerView {

    /**
     * Null means no notification; the setter replaces any earlier listener.
     */
    private OnTimerShaftListener timerShaftListener;

    public MyPlaybackRecyclerView(Context context) {
        super(context);
    }

    public MyPlaybackRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPlaybackRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsNeedRefreshTimerShaft(OnTimerShaftListener listener) {
        this.timerShaftListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (timerShaftListener != null) {
            // Always passes true, whether or not RecyclerView then intercepts. The check can run
            // for many events of one gesture, so the listener may be called repeatedly.
            timerShaftListener.onInterceptTouch(true);
        }
        return super.onInterceptTouchEvent(event);
    }

    public interface OnTimerShaftListener {
        void onInterceptTouch(boolean isInterceptTouch);
    }

}
