package com.taltalia.qvfun.publico.util;

import android.view.View;

/**
 * Gives the soft keyboard room on the sign-in screens: the header view is taken out of the layout
 * while the keyboard is shown and comes back when it hides.
 */
public class KeyboardLayoutAdjuster {
    private View header;

    public KeyboardLayoutAdjuster(View header) {
        this.header = header;
    }

    public void onKeyboardShown() {
        if (header != null) {
            // GONE rather than INVISIBLE, so the header's space goes to the rest of the layout.
            header.setVisibility(View.GONE);
        }
    }

    public void onKeyboardHidden() {
        if (header != null) {
            header.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drops the header; later keyboard changes do nothing.
     */
    public void release() {
        header = null;
    }
}
