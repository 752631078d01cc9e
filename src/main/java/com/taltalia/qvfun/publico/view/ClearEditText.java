/*
 * Shows a single-line text field with a clear icon in the right compound-drawable slot while it
 * holds any text. onTextChanged drives whether the icon shows, so the icon also shows and hides
 * when the text is set in code. onTouchEvent uses isClearIconTouched to hit-test the icon area. A
 * press on that area stores the pressed drawable, and a release on it empties the field and stores
 * the normal drawable again.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.thomson.athomesecurity.R;

public class ClearEditText extends AppCompatEditText implements TextWatcher {
    private Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setClearIcon(R.drawable.btn_del_num);
        setClearIconVisible(false);
        addTextChangedListener(this);
        setSingleLine();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Visibility follows length alone, so deleting the last character, or setText(""), removes
        // the icon at once.
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // setText("") fires onTextChanged with length 0, which hides the icon. The stored
                // icon is then reset to the normal drawable, so the next time the icon shows it is
                // not the pressed one.
                if (isClearIconTouched(event)) {
                    setText("");
                    setClearIcon(R.drawable.btn_del_num);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (isClearIconTouched(event)) {
                    setClearIcon(R.drawable.btn_del_num_pre);
                }
                break;
        }
        // The event still reaches the base class on both branches, so cursor placement and focus
        // work as usual even on an icon tap.
        return super.onTouchEvent(event);
    }

    public void setClearIcon(int rid) {
        clearIcon = getResources().getDrawable(rid);
        // setCompoundDrawables draws with the drawable's own bounds, so without this line the icon
        // would have zero size and draw nothing.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Indices 0, 1 and 3 (left, top, bottom) are passed back unchanged, so only the right
        // drawable is swapped.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                right,
                getCompoundDrawables()[3]);
    }

    public boolean isClearIconTouched(MotionEvent event) {
        boolean touched = false;
        // Index 2 is the right drawable, which is null while the icon is hidden, so a hidden icon
        // never counts as touched.
        if (getCompoundDrawables()[2] != null) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int h = getCompoundDrawables()[2].getBounds().height();
            int fontHeight = getHeight();
            // The icon is assumed to be centred vertically in the view. With a view height of 100
            // and an icon height of 40, top is 30, and y must fall strictly between 30 and 70.
            int top = (fontHeight - h) / 2;
            // The hit column runs from where the right padding plus drawable begins (width minus
            // total right padding) to the inner edge of the plain right padding. Both bounds are
            // exclusive.
            boolean xTouched = x > (getWidth() - getTotalPaddingRight()) && x < (getWidth() - getPaddingRight());
            boolean yTouched = y > top && y < (top + h);
            touched = xTouched && yTouched;
        }
        return touched;
    }
}
