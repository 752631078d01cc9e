/*
 * A text view that draws a checked or unchecked box image beside its text, on the left in
 * right-to-left layouts and on the right otherwise. setSelect stores the state and swaps the
 * image; isChecked reads it back.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.taltalia.publico.utils.RtlUtils;
import com.thomson.athomesecurity.R;

public class MyCheckTextBox extends AppCompatTextView {

    private boolean selected;
    /**
     * Read once in each constructor, so a later change of layout direction does not move the box.
     */
    private boolean rtl;

    public MyCheckTextBox(Context context) {
        super(context);
        rtl = RtlUtils.isRTL();
        updateDrawable();
    }

    public MyCheckTextBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        rtl = RtlUtils.isRTL();
        updateDrawable();
    }

    public MyCheckTextBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rtl = RtlUtils.isRTL();
        updateDrawable();
    }

    public boolean isChecked() {
        return selected;
    }

    public void setSelect(boolean selected) {
        this.selected = selected;
        updateDrawable();
    }

    private void updateDrawable() {
        // Runs from the constructors before any setSelect call, so a new box starts unchecked.
        Drawable drawable = getResources().getDrawable(selected ? R.drawable.check_box_selected : R.drawable.check_box_normal);
        // setCompoundDrawables draws nothing useful without bounds, so the drawable is sized to
        // its minimum width and height before it is attached.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (rtl) {
            setCompoundDrawables(drawable, null, null, null);
        } else {
            setCompoundDrawables(null, null, drawable, null);
        }
    }
}
