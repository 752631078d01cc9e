/*
 * Password field whose right compound drawable toggles between masked and plain text. It starts
 * masked with the show icon. Each touch that ends over the icon area flips passwordVisible and
 * swaps both the icon and the transformation method.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.thomson.athomesecurity.R;

public class PasswordEditText extends AppCompatEditText {
    private Drawable showDrawable;
    private Drawable hideDrawable;
    private boolean passwordVisible = false;
    private Context context;

    public PasswordEditText(Context context) {
        super(context);
        this.context = context;
        initDrawables();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDrawables();
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initDrawables();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the left, top, right, bottom array is the right drawable.
        Drawable rightDrawable = getCompoundDrawables()[2];
        if (rightDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
            // The tap zone starts one drawable width in from the right edge, inside the padding,
            // and is compared with the raw X of the event. Only ACTION_UP toggles, and super still
            // handles every event.
            int touchStartX = getRight() - getPaddingRight() - rightDrawable.getBounds().width();
            if (event.getRawX() >= touchStartX) {
                togglePasswordVisible(passwordVisible);
            }
        }
        return super.onTouchEvent(event);
    }

    private void initDrawables() {
        showDrawable = context.getResources().getDrawable(R.drawable.pubilco_btn_show_password);
        hideDrawable = context.getResources().getDrawable(R.drawable.pubilco_btn_show_password_pre);
        setCompoundDrawablesWithIntrinsicBounds(null, null, showDrawable, null);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * Receives the current state and stores its negation. Example: false becomes true, which shows
     * the hide icon and switches to HideReturnsTransformationMethod so the text is readable.
     */
    private void togglePasswordVisible(boolean passwordVisible) {
        this.passwordVisible = !passwordVisible;
        if (!this.passwordVisible) {
            setCompoundDrawablesWithIntrinsicBounds(null, null,
                    showDrawable, null);
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null,
                    hideDrawable, null);
            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    @Override
    protected void finalize() throws Throwable {
        showDrawable = null;
        hideDrawable = null;
        super.finalize();
    }
}
