/*
 * Right-to-left helpers keyed on the layout direction of the default locale.
 */
package com.taltalia.publico.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import java.util.Locale;

public class RtlUtils {

    public static boolean isRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Right-to-left languages type from the right edge.
     */
    public static void dealWithEdit(EditText editText) {
        if (isRTL()) {
            // Under RTL, END resolves to the right edge. Left-to-right locales leave the field
            // untouched.
            editText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            editText.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
    }
}
