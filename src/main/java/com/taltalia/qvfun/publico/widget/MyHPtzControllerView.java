/*
 * The panel keeps one piece of state, functionType (0 none, 1 zoom, 2 focus, 3 iris). Tapping a
 * function button sets it, and tapping the same button again or hiding the VSU buttons clears it.
 * The add and reduce keys use touches rather than clicks: each press sends functionType with 0 or
 * 1, and each release or cancel sends a stop (2), with onHideRequested(true) before the press
 * command and onHideRequested(false) after the stop. The wheel's listener is handed straight to
 * CircleWheelView.
 */
package com.taltalia.qvfun.publico.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.thomson.athomesecurity.R;

/**
 * Landscape PTZ panel: the direction wheel and, when the VSU function is on, zoom, focus and iris
 * buttons whose add/reduce keys send a command while pressed and a stop on release. While a key is
 * held the panel asks its host not to hide it.
 */
public class MyHPtzControllerView extends ConstraintLayout implements View.OnClickListener {
    private CircleWheelView wheelView;
    private ImageView zoomButton;
    private ImageView focusButton;
    private ImageView irisButton;
    private ImageView addButton;
    private ImageView reduceButton;
    private TextView functionText;
    private LinearLayout functionLayout;

    /**
     * Starts false, so the constructors' refreshViews() call hides the three function buttons
     * until setShowVsuFunction(true) is called.
     */
    private boolean showVsu = false;
    /**
     * 0 means no function is chosen; 1, 2 and 3 are also the command numbers passed to
     * onPtzCommand.
     */
    private int functionType;
    private HPtzControllerListener listener;

    public MyHPtzControllerView(Context context) {
        super(context);
        initView(context);
    }

    public MyHPtzControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyHPtzControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.publico_h_ptz_controller, this, true);
        wheelView = findViewById(R.id.circle_wheel);
        zoomButton = findViewById(R.id.iv_zoom);
        focusButton = findViewById(R.id.iv_focus);
        irisButton = findViewById(R.id.iv_iris);
        addButton = findViewById(R.id.iv_add);
        reduceButton = findViewById(R.id.iv_reduce);
        functionText = findViewById(R.id.tv_function);
        functionLayout = findViewById(R.id.ll_function);
        zoomButton.setOnClickListener(this);
        focusButton.setOnClickListener(this);
        irisButton.setOnClickListener(this);
        // Taps on panel areas outside the clickable children are reported as onPanelTap, as the
        // function-button taps in onClick are.
        setOnClickListener(view -> {
            if (listener != null) {
                listener.onPanelTap();
            }
        });
        // Touch listeners are used instead of click listeners so that press and release arrive
        // separately; 0 and 1 become parameter1, meaning add or reduce.
        addButton.setOnTouchListener((view, event) -> onKeyTouch(view, event, 0));
        reduceButton.setOnTouchListener((view, event) -> onKeyTouch(view, event, 1));
        refreshViews();
    }

    private boolean onKeyTouch(View view, MotionEvent event, int action) {
        // With no listener the touch is still consumed, so the key neither clicks nor shows as
        // pressed.
        if (listener == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The pressed look is set by hand, because returning true keeps the view's own
                // touch handling from running.
                view.setPressed(true);
                listener.onHideRequested(true);
                listener.onPtzCommand(functionType, action, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setPressed(false);
                // A cancel is handled like a release, so a gesture taken over by a parent still
                // sends the stop.
                listener.onPtzCommand(functionType, 2, 0);
                listener.onHideRequested(false);
                break;
            default:
                break;
        }
        // Consuming every event, down included, keeps the up or cancel coming to this listener, so
        // each press is followed by a stop.
        return true;
    }

    @Override
    public void onClick(View view) {
        // onPanelTap fires for every function-button tap, before the chosen function changes.
        if (listener != null) {
            listener.onPanelTap();
        }
        switch (view.getId()) {
            case R.id.iv_zoom:
                setButtonClick(1);
                break;
            case R.id.iv_focus:
                setButtonClick(2);
                break;
            case R.id.iv_iris:
                setButtonClick(3);
                break;
            default:
                break;
        }
    }

    private void setButtonClick(int type) {
        // All three buttons go back to their normal images first, so at most one shows its active
        // image afterwards.
        zoomButton.setImageResource(R.drawable.selector_focal_add_length);
        focusButton.setImageResource(R.drawable.selector_far_focus);
        irisButton.setImageResource(R.drawable.selector_large_aperture);
        // The active function pressed again turns it off.
        if (type == functionType) {
            functionType = 0;
            functionLayout.setVisibility(GONE);
            return;
        }
        // Example: with zoom active (1), tapping focus gives type 2, which differs from 1, so
        // functionType becomes 2 and the layout stays visible with the focus text.
        functionType = type;
        functionLayout.setVisibility(VISIBLE);
        switch (type) {
            case 1:
                zoomButton.setImageResource(R.drawable.live_btn_largefocallength_pre);
                functionText.setText(R.string.key_focal_length);
                break;
            case 2:
                focusButton.setImageResource(R.drawable.live_btn_farfocus_pre);
                functionText.setText(R.string.key_near_focus);
                break;
            // Only 3 reaches this branch from onClick, so the default case is the iris case.
            default:
                irisButton.setImageResource(R.drawable.live_btn_largaperture_pre);
                functionText.setText(R.string.key_aperture);
                break;
        }
    }

    private void refreshViews() {
        int visibility = showVsu ? VISIBLE : GONE;
        zoomButton.setVisibility(visibility);
        focusButton.setVisibility(visibility);
        irisButton.setVisibility(visibility);
        // Hiding the buttons also clears the chosen function and its layout, so none is active
        // when they are shown again.
        if (!showVsu) {
            functionType = 0;
            functionLayout.setVisibility(GONE);
        }
    }

    public void setShowVsuFunction(boolean showVsu) {
        this.showVsu = showVsu;
        refreshViews();
    }

    public void setOnlyHorizontal(boolean onlyHorizontal) {
        wheelView.setOnlyHorizontal(onlyHorizontal);
    }

    public void setCircleClickListener(CircleWheelView.CircleWheelListener listener) {
        wheelView.setListener(listener);
    }

    public void setListener(HPtzControllerListener listener) {
        this.listener = listener;
    }

    public interface HPtzControllerListener {
        /**
         * command: 1 zoom, 2 focus, 3 iris; parameter1: 0 add, 1 reduce, 2 stop.
         */
        void onPtzCommand(int command, int parameter1, int parameter2);

        void onPanelTap();

        /**
         * true while a key is held (keep the panel), false when it is released.
         */
        void onHideRequested(boolean hide);
    }
}
