/*
 * Only the intercept step of touch dispatch is overridden. On each touch-down it calls the
 * listener given through setOnViewTouch, then returns the parent's own intercept decision, so the
 * children still get the whole gesture.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A ConstraintLayout that tells a listener of every touch-down before its children get it; the
 * event is still dispatched as usual.
 */
public class MyConstraintLayout extends ConstraintLayout {

    private TouchListener touchListener;

    public MyConstraintLayout(Context context) {
        super(context);
    }

    public MyConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the down action is compared, so moves and ups of the same gesture give no callback,
        // and with no listener set nothing is called.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && touchListener != null) {
            touchListener.onTouchDown();
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnViewTouch(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface TouchListener {
        void onTouchDown();
    }
}
