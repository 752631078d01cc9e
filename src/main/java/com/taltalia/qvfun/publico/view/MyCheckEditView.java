/*
 * Wraps an inflated layout with a text input, a hint line used for error text, optional start and
 * end icons, and two alternative divider lines. XML attributes set the icons, the input hint,
 * password mode, whether the hint line shows, and which divider is visible. Public setters change
 * the same parts later and expose the input text and change events. A null icon drawable hides
 * that icon.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import account.constants.StyleableIds;

import com.thomson.athomesecurity.R;

public class MyCheckEditView extends ConstraintLayout {

    protected EditText editText;
    private TextView hintView;
    private ImageView startIconView;
    private ImageView endIconView;
    private View cutLine;
    private View cutLineSecond;

    public MyCheckEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyCheckEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        initViews(context);
        // Without attributes, only the inflated layout's defaults apply.
        if (attrs == null) return;
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.MyCheckEditView);
        // A missing icon attribute yields null, which hides that icon.
        setStartIcon(a.getDrawable(5));
        setEndIcon(a.getDrawable(0));
        editText.setHint(a.getString(1));
        setPasswordMode(a.getBoolean(2,false));
        setHintVisibility(a.getBoolean(4, false));
        setSecondBackground(a.getBoolean(3,false));
        a.recycle();
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.custom_check_edit, this, true);
        editText = findViewById(R.id.et_input);
        hintView = findViewById(R.id.tv_hint);
        startIconView = findViewById(R.id.iv_icon_start);
        endIconView = findViewById(R.id.iv_icon_end);
        cutLine = findViewById(R.id.v_cut_line);
        cutLineSecond = findViewById(R.id.v_cut_line_second);
        // Keeps the input on one line regardless of what the layout declares.
        editText.setSingleLine(true);
        editText.setMaxLines(1);
    }

    public void setErrorText(String hint) {
        // A null message is shown as an empty line, clearing any earlier error.
        this.hintView.setText(hint == null ? "" : hint);
    }

    public void showError(int resId) {
        this.hintView.setText(resId);
    }

    public EditText getEtInput() {
        return editText;
    }

    public String getInputText() {
        Editable text = editText.getText();
        // A null Editable is returned as an empty string, so callers never get null.
        return text != null ? text.toString() : "";
    }

    public void setEditText(String text) {
        editText.setText(text);
        // Places the cursor after the new text; a null text leaves an empty field with the cursor
        // at 0.
        editText.setSelection(editText.getText().length());
    }

    public void setEndClickListener(OnClickListener endListener) {
        endIconView.setOnClickListener(endListener);
    }

    public void setEndIcon(int iconRes) {
        setEndIcon(getResources().getDrawable(iconRes));
    }

    public void setHint(int hintRes) {
        editText.setHint(hintRes);
    }

    public void setHintVisibility(boolean visible) {
        hintView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnInputChangeListener(OnInputChangeListener listener) {
        // Each call adds one more watcher and removes none, so repeated calls notify every
        // listener passed so far. The listener is called directly, so a null listener fails on the
        // first text change. It also fires when the text is changed in code, such as through
        // setEditText.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                listener.onInputChange(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void setPasswordMode(boolean isPWDMode) {
        // The password variation only has effect when combined with the text class. Plain mode
        // drops it, which shows the characters again.
        if (isPWDMode) editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        else editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Puts the cursor back at the end after the input type changes.
        editText.setSelection(editText.getText().length());
    }

    public void setSecondBackground(boolean enable){
        // The two lines are always opposite, so exactly one divider shows.
        cutLine.setVisibility(enable ? GONE : VISIBLE);
        cutLineSecond.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setStartClickListener(OnClickListener startListener) {
        startIconView.setOnClickListener(startListener);
    }

    public void setStartIcon(int iconRes) {
        setStartIcon(getResources().getDrawable(iconRes));
    }

    public void setEndIcon(Drawable drawable) {
        if (drawable == null) endIconView.setVisibility(GONE);
        else {
            endIconView.setVisibility(VISIBLE);
            endIconView.setImageDrawable(drawable);
        }
    }

    public void setStartIcon(Drawable drawable) {
        if (drawable == null) startIconView.setVisibility(GONE);
        else {
            startIconView.setVisibility(VISIBLE);
            startIconView.setImageDrawable(drawable);
        }
    }

    public interface OnInputChangeListener {
        void onInputChange(String text);
    }
}
