/*
 * Builds Material snackbars tinted with colors from the app resources, read through
 * ActivityTracker. They are either shown at once with default or caller-given color resource ids,
 * or returned unshown so the caller can add an action first.
 */
package com.taltalia.qvfun.publico.util;

import android.view.View;

import app.device.util.ActivityTracker;

import com.google.android.material.snackbar.Snackbar;
import com.thomson.athomesecurity.R;

public class SnackbarUtil {

    public static void showSnackbar(View view, String msg) {
        showColoredSnackbar(view, msg, R.color.snackBarBackground, R.color.snackBarText, Snackbar.LENGTH_SHORT);
    }

    /**
     * bgColor and textColor are color resource ids, not color values.
     */
    public static void showColoredSnackbar(View view, String msg, int bgColor, int textColor, int duration) {
        Snackbar snackbar = Snackbar.make(view, msg, duration);

        snackbar.getView().setBackgroundColor(ActivityTracker.getInstance().getResources().getColor(bgColor));
        // This sets only the action button's text color; the message text keeps its default color.
        snackbar.setActionTextColor(ActivityTracker.getInstance().getResources().getColor(textColor));

        snackbar.show();
    }

    public static Snackbar makeSnackbar(View view, String msg, int duration) {
        Snackbar snackbar = Snackbar.make(view, msg, duration);
        snackbar.getView().setBackgroundColor(ActivityTracker.getInstance().getResources().getColor(R.color.snackBarBackground));
        snackbar.setActionTextColor(ActivityTracker.getInstance().getResources().getColor(R.color.snackBarText));
        return snackbar;
    }
}
