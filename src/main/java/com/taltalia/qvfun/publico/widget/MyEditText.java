/*
 * An edit text whose touch handling stays off until setMode(true). While mode is false, every
 * touch event is reported as unhandled and passes to the parent.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class MyEditText extends AppCompatEditText {

    /**
     * Defaults to false, so a new instance ignores touches.
     */
    private boolean mode;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMode(boolean mode) {
        this.mode = mode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode) {
            return super.onTouchEvent(event);
        }
        // Returning false on the down event also means the rest of that gesture is not delivered
        // here.
        return false;
    }
}
