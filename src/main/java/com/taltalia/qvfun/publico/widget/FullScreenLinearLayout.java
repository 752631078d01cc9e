/*
 * Records the left, top and right system window insets on API 20 and above so other code can read
 * them later. The insets still go on to LinearLayout's own handling, so padding behaves as usual.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FullScreenLinearLayout extends LinearLayout {

    /**
     * Slots 0 to 2 hold left, top and right; slot 3 is never written and stays 0.
     */
    private int[] insets = new int[4];

    public FullScreenLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        if (Build.VERSION.SDK_INT >= 20) {
            this.insets[0] = insets.left;
            this.insets[1] = insets.top;
            this.insets[2] = insets.right;
            return super.fitSystemWindows(insets);
        } else {
            return super.fitSystemWindows(insets);
        }
    }

    /**
     * Returns the field itself rather than a copy, so a caller holding it sees new values when
     * insets arrive again.
     */
    public final int[] getInsets() {
        return this.insets;
    }

}
