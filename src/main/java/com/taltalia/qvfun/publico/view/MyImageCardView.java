/*
 * Shows an icon inside an inflated frame on a rounded card, with backgrounds drawn on that inner
 * frame. XML attributes can set the frame padding, the icon and a background. In second-background
 * mode, the frame takes a second background, or a default one if none is set, and optionally a
 * second icon. Leaving that mode restores the default background and the remembered icon.
 * setSecondBackground and setSecondIcon only store resources, which take effect on the next
 * setSecondBackgroundMode call.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import account.constants.StyleableIds;

import com.thomson.athomesecurity.R;

public class MyImageCardView extends CardView {
    private ImageView icon;
    private FrameLayout background;
    private boolean secondBackgroundMode;
    private Drawable iconDrawable;
    /**
     * Zero means no second icon was set, in which case the icon is never swapped.
     */
    private int secondIconRes;
    private int secondBackgroundRes;

    public MyImageCardView(Context context) {
        super(context);
        init(context, null);
    }

    public MyImageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyImageCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.custom_image_card, this, true);
        icon = findViewById(R.id.iv_icon);
        background = findViewById(R.id.fl_background);
        if (attrs == null) return;
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.MyImageCardView);
        // getDimension returns pixels as a float, truncated here. Padding is applied only when it
        // is nonzero, so otherwise the layout's padding stays.
        int iconPadding = (int) a.getDimension(2,0);
        if (iconPadding!=0){
            background.setPadding(iconPadding,iconPadding,iconPadding,iconPadding);
        }
        // A missing icon attribute gives null, which setIcon ignores, leaving the layout's icon.
        setIcon(a.getDrawable(1));
        Drawable drawable = a.getDrawable(0);
        if(drawable != null){
            // Goes through the overridden setBackground, so the drawable lands on the inner frame,
            // not on the card.
            setBackground(drawable);
        }
        a.recycle();
        // The corner radius always comes from the dimension resource and overrides any radius set
        // in XML.
        setRadius(getResources().getDimension(R.dimen.option_card_corner_radius));
    }

    public ImageView getIcon() {
        return icon;
    }

    public void setBackground(int resId) {
        background.setBackgroundResource(resId);
    }

    public void setIcon(Drawable drawable) {
        // Null is ignored. A non-null drawable is remembered so it can be restored when second
        // mode is left.
        if (drawable != null) {
            icon.setImageDrawable(drawable);
            iconDrawable = drawable;
        }
    }

    public void setSecondBackground(int resId) {
        this.secondBackgroundRes = resId;
    }

    public void setSecondBackgroundMode(boolean secondMode) {
        this.secondBackgroundMode = secondMode;
        if (secondMode) {
            // A stored resource of 0 means none was set, so the default second background is used.
            background.setBackgroundResource(secondBackgroundRes == 0 ?
                    R.drawable.publico_selector_btn_bg2 : secondBackgroundRes);
            if (secondIconRes != 0) {
                icon.setImageResource(secondIconRes);
            }
        } else {
            background.setBackgroundResource(R.drawable.publico_selector_btn_bg);
            // The icon is restored only when second mode could have swapped it.
            if (secondIconRes != 0) {
                icon.setImageDrawable(iconDrawable);
            }
        }
    }

    public void setSecondIcon(int resId) {
        this.secondIconRes = resId;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Passes the selected state to the frame so its background selector can react.
        background.setSelected(selected);
    }

    @Override
    public void setBackground(Drawable background) {
        if (this.background == null) {
            // Called from the base constructor before the inner frame is set; the card keeps it.
            super.setBackground(background);
            return;
        }
        // Sends every later background change to the inner frame, including calls made by the
        // framework on the card.
        this.background.setBackground(background);
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
        // Remembers the resulting drawable so second mode can restore it.
        iconDrawable = icon.getDrawable();
    }

    public void setSize(int width, int height) {
        // The icon's layout params are changed in place, with width and height in pixels.
        icon.getLayoutParams().width = width;
        icon.getLayoutParams().height = height;
        setRadius(getResources().getDimension(R.dimen.option_card_corner_radius));
    }
}
