/*
 * Card-style settings row built from an inflated layout: leading icon, name, subtitle, trailing
 * text, a switch image and an end arrow. Each constructor inflates the layout and looks up the
 * child views; only when XML attributes are given are they read to set content, visibility and
 * minimum height. Text and icon setters hide their view for empty text or a zero resource id and
 * show it otherwise, so calling a setter also decides visibility. Clicks are handled on the inner
 * background layout rather than on the card.
 */
package com.taltalia.qvfun.publico.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import account.constants.StyleableIds;

import com.thomson.athomesecurity.R;

/**
 * 复合式自定义View, 组合原生view
 */
public class MyOptionView extends CardView {

    private TextView nameText;
    private ImageView iconView;
    private TextView subNameText;
    private TextView nameEndText;
    private ImageView switchView;
    private ImageView arrowView;
    private ConstraintLayout backgroundLayout;

    public MyOptionView(Context context) {
        super(context);
        // With no attributes, the children keep the layout's defaults and no minimum height is
        // applied.
        initAttributes(null);
    }

    public MyOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public MyOptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    /**
     *
     * 初始化自定义样式
     *
     */
    public void initAttributes(AttributeSet attrs) {
        // 加载XML布局
        LayoutInflater.from(getContext()).inflate(R.layout.my_option, this, true);
        iconView = findViewById(R.id.iv_icon);
        nameText = findViewById(R.id.tv_name);
        subNameText = findViewById(R.id.tv_sub_name);
        nameEndText = findViewById(R.id.tv_name_end);
        switchView = findViewById(R.id.iv_switch);
        arrowView = findViewById(R.id.iv_arrow);
        backgroundLayout = findViewById(R.id.cl_background);
        if (attrs != null) {
            // 加载自定义样式
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.MyOptionView);
            setIcon(typedArray.getDrawable(2));
            // A missing string attribute yields null, which setTextOrHide treats as empty and
            // hides the view.
            setName(typedArray.getString(8));
            setSubName(typedArray.getString(9));
            setNameEnd(typedArray.getString(1));
            setShowSwitch(typedArray.getBoolean(6, false));
            // Arrow visibility is set before the end icon, so a given end icon shows the arrow
            // again even when the show-arrow attribute is false.
            setShowArrow(typedArray.getBoolean(4, false));
            setCustomBackground(typedArray.getDrawable(0));
            Drawable drawable = typedArray.getDrawable(3);
            if (drawable != null) {
                setEndIcon(drawable);
            }
            // 设置最小高度
            int minHeight = (int) typedArray.getDimension(7,getResources().getDimension(R.dimen.option_card_height));
            // The float pixel size is truncated by the cast, e.g. 48.7 becomes 48; it goes on both
            // the card and the inner layout so neither is measured shorter.
            setMinimumHeight(minHeight);
            backgroundLayout.setMinHeight(minHeight);
            // All reads happen before this, since the TypedArray must not be used after recycling.
            typedArray.recycle();
        }
    }

    public TextView getTvName() {
        return nameText;
    }

    public void setClickListener(View.OnClickListener listener) {
        // The listener is set on the inner background layout, not on the card itself.
        backgroundLayout.setOnClickListener(listener);
    }

    public void setCustomBackground(Drawable drawable) {
        // Null leaves the current background in place instead of clearing it.
        if (drawable != null) {
            backgroundLayout.setBackground(drawable);
        }
    }

    /**
     * Reuses the arrow view: a drawable replaces the arrow image and shows it, null hides it.
     */
    public void setEndIcon(Drawable drawable) {
        if (drawable != null) {
            arrowView.setVisibility(VISIBLE);
            arrowView.setImageDrawable(drawable);
        } else {
            arrowView.setVisibility(GONE);
        }
    }

    /**
     * Zero is treated as no icon and hides the arrow view.
     */
    public void setEndIcon(int icon) {
        if (icon == 0) {
            arrowView.setVisibility(GONE);
        } else {
            arrowView.setVisibility(VISIBLE);
            arrowView.setImageResource(icon);
        }
    }

    public void setIcon(Drawable drawable) {
        if (drawable == null) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(drawable);
        }
    }

    /**
     * Zero hides the icon, matching the null case of the drawable overload.
     */
    public void setIcon(int icon) {
        if (icon == 0) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(icon);
        }
    }

    public void setName(int name) {
        setTextOrHide(nameText, name);
    }

    public void setName(String name) {
        setTextOrHide(nameText, name);
    }

    public void setNameEnd(int nameEnd) {
        setTextOrHide(nameEndText, nameEnd);
    }

    public void setNameEnd(String nameEnd) {
        setTextOrHide(nameEndText, nameEnd);
    }

    public void setShowArrow(boolean isShow) {
        arrowView.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Only toggles visibility; a later setNameEnd with empty text hides it again.
     */
    public void setShowNameEnd(boolean isShow) {
        nameEndText.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setShowSwitch(boolean isShow) {
        switchView.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setSubName(int subName) {
        setTextOrHide(subNameText, subName);
    }

    public void setSubName(String subName) {
        setTextOrHide(subNameText, subName);
    }

    /**
     * Changes only the image; the switch stays hidden until setShowSwitch(true).
     */
    public void setSwitchStatus(boolean isOpen) {
        switchView.setImageResource(isOpen ? R.drawable.btn_switch_on : R.drawable.btn_switch_off);
    }

    /**
     * 根据文本是否为空决定visibility值
     *
     * @param view 要设置的TextView
     * @param text 要显示的字符串，为空时隐藏
     */
    private void setTextOrHide(TextView view, String text) {
        // Both null and "" count as empty.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
            view.setText(text);
        }
    }

    /**
     * 通过textRes的值决定是否显示
     *
     * @param view 要设置的TextView
     * @param textRes 当它为0时隐藏，否则显示
     */
    private void setTextOrHide(TextView view, int textRes) {
        // Zero serves as the no-text marker, since valid resource ids are non-zero.
        if (textRes == 0) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
            view.setText(textRes);
        }
    }
}
