/*
 * An image view that reports its measured width and height to an optional listener after each
 * measure pass, letting callers react to its final size.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MyImageView extends AppCompatImageView {

    /**
     * Null means no callback; passing null to the setter stops reports.
     */
    private OnMeasureListener measureListener;

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnMeasureListener(OnMeasureListener measureListener) {
        this.measureListener = measureListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super must run first so getMeasuredWidth and getMeasuredHeight hold this pass's values.
        // onMeasure may run more than once per layout, so the callback can fire several times.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (measureListener != null) {
            measureListener.onMeasured(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public interface OnMeasureListener {
        void onMeasured(int widthSize, int heightSize);
    }

}
