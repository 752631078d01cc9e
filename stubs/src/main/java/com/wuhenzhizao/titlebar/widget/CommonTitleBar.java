// Replacement for the title bar library's CommonTitleBar (com.wuhenzhizao:titlebar, not served by any
// registry here): a title bar view with a left image button, a centred title and a right image button
// (or a custom right view), telling its listener which of them the user tapped.
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wuhenzhizao.titlebar.utils.ScreenUtils;

public class CommonTitleBar extends RelativeLayout implements View.OnClickListener {

    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_BUTTON = 4;
    public static final int ACTION_CENTER_TEXT = 9;

    public interface OnTitleBarListener {
        /**
         * @param action which part was tapped (ACTION_*)
         * @param extra  text that goes with the action, or null
         */
        void onClicked(View v, int action, String extra);
    }

    private ImageButton leftImageButton;
    private TextView centerTextView;
    private ImageButton rightImageButton;
    private TextView rightTextView;
    private View rightCustomView;
    private OnTitleBarListener listener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the fixed views are built here and none of the title bar's own XML attributes is
        // read, so texts, images, colours and types set in a layout have no effect; the library
        // applies them.
        initViews(context);
    }

    private void initViews(Context context) {
        int barHeight = ScreenUtils.dp2PxInt(context, 48);
        int padding = ScreenUtils.dp2PxInt(context, 12);
        setMinimumHeight(barHeight);

        leftImageButton = new ImageButton(context);
        leftImageButton.setId(View.generateViewId());
        leftImageButton.setBackgroundColor(Color.TRANSPARENT);
        leftImageButton.setPadding(padding, 0, padding, 0);
        leftImageButton.setOnClickListener(this);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        leftParams.addRule(ALIGN_PARENT_START);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftImageButton, leftParams);

        rightImageButton = new ImageButton(context);
        rightImageButton.setId(View.generateViewId());
        rightImageButton.setBackgroundColor(Color.TRANSPARENT);
        rightImageButton.setPadding(padding, 0, padding, 0);
        rightImageButton.setOnClickListener(this);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightImageButton, rightParams);

        centerTextView = new TextView(context);
        centerTextView.setId(View.generateViewId());
        centerTextView.setGravity(Gravity.CENTER);
        centerTextView.setSingleLine(true);
        centerTextView.setEllipsize(TextUtils.TruncateAt.END);
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        centerTextView.setOnClickListener(this);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        centerParams.setMarginStart(barHeight + padding);
        centerParams.setMarginEnd(barHeight + padding);
        addView(centerTextView, centerParams);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == leftImageButton) {
            listener.onClicked(v, ACTION_LEFT_BUTTON, null);
        } else if (v == rightImageButton) {
            listener.onClicked(v, ACTION_RIGHT_BUTTON, null);
        } else if (v == centerTextView) {
            listener.onClicked(v, ACTION_CENTER_TEXT, centerTextView.getText().toString());
        }
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public ImageButton getLeftImageButton() {
        return leftImageButton;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public ImageButton getRightImageButton() {
        return rightImageButton;
    }

    /**
     * The right text view; this bar has none, so null.
     */
    public TextView getRightTextView() {
        return rightTextView;
    }

    /**
     * The view given to setRightView, or null.
     */
    public View getRightCustomView() {
        return rightCustomView;
    }

    /**
     * Puts a custom view in the right slot in place of the right image button.
     */
    public void setRightView(View rightView) {
        if (rightCustomView != null) {
            removeView(rightCustomView);
        }
        rightCustomView = rightView;
        rightImageButton.setVisibility(View.GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_END);
        params.addRule(CENTER_VERTICAL);
        addView(rightView, params);
    }
}
