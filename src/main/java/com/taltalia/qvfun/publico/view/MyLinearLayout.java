/*
 * Notifies one optional listener when a down event passes through this layout's interception step.
 * This happens before any child handles the touch, and nothing is consumed.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 *<p>ＴＩＴＬＥ:自定义LinearLayout，可拦截Touch事件</p>
 */
public class MyLinearLayout extends LinearLayout {

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearLayout(Context context) {
        super(context);
    }

    public interface TouchListener{
        void onTouchDown();
    }

    private TouchListener touchListener;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception is checked for a down event even when a child goes on to handle the
        // gesture. Returning the base result means the layout does not take the events away from
        // its children.
        if (ev.getAction()== MotionEvent.ACTION_DOWN){
            if (touchListener!=null)touchListener.onTouchDown();
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnViewTouch(TouchListener touchListener){
        // A single listener is kept, and null stops the notifications.
        this.touchListener = touchListener;
    }

}
