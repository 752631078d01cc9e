/*
 * init(), run by every constructor, limits the field to number input of at most CODE_LENGTH
 * characters and adds a watcher that reports after each edit. The listener therefore fires on
 * every change, deletions included, and gets the text only when it has exactly that length.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry field for the verification code sent by e-mail or SMS. The listener gets the code once all
 * its digits are typed, and "" while it is incomplete.
 */
public class MyVerifyEditText extends AppCompatEditText {
    /**
     * Both the length filter and the completeness check use this value, so the text can never be
     * longer, and it equals this length only once complete.
     */
    private static final int CODE_LENGTH = 6;

    private InputListener inputListener;

    public MyVerifyEditText(Context context) {
        super(context);
        init();
    }

    public MyVerifyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyVerifyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces the whole filter array, including any length limit given in the
        // layout XML.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A listener set after text is already present is not told of that text until the
                // next edit.
                if (inputListener != null) {
                    inputListener.onInput(s.length() == CODE_LENGTH ? s.toString() : "");
                }
            }
        });
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    public interface InputListener {
        void onInput(String code);
    }
}
