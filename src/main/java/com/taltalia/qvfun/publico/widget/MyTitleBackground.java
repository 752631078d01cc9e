package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Header band of the sign-in screens and the Me tab. The screens hand it to initStatusLayout, which
 * hides it while the soft keyboard is up.
 */
public class MyTitleBackground extends FrameLayout {

    /**
     * Adds nothing to FrameLayout. The three standard constructors let it be inflated with or
     * without a style.
     */
    public MyTitleBackground(Context context) {
        super(context);
    }

    public MyTitleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTitleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
