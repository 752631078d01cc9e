package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A MyCheckEditView that always masks its input, for the password fields of the change-password
 * screen.
 */
public class MyPasswordEditView extends MyCheckEditView {

    public MyPasswordEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Masking is turned on in both constructors. With no one-argument constructor, this view
        // can only be made from a layout.
        setPasswordMode(true);
    }

    public MyPasswordEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPasswordMode(true);
    }
}
