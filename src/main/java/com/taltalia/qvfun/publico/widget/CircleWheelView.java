/*
 * Turns a square wheel image into a four-way direction pad. The wheel is sized to 160dp and
 * inflated into this layout, and each touch-down on it is mapped to one of four edge bands. A
 * press in a band swaps in the highlighted drawable for that direction and calls the matching
 * listener callback. Lifting or cancelling restores the neutral drawable and calls onRelease. The
 * onlyHorizontal flag switches to the alternate drawable set and makes the up and down bands
 * inert.
 */
package com.taltalia.qvfun.publico.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.thomson.athomesecurity.R;

public class CircleWheelView extends RelativeLayout {

    private ImageView wheelImage;

    private double radius;
    /**
     * Edge length of the wheel in pixels. Every constructor sets it before initWheel, because
     * initWheel sizes the image from it and derives radius from it.
     */
    private double size;

    private CircleWheelListener listener;

    private boolean onlyHorizontal;

    public CircleWheelView(Context context) {
        super(context);
        size = dpToPx(context, 160F);
        // Inflated with a null root, so the layout's own root layout attributes are not applied;
        // the size comes from initWheel instead.
        View view = LayoutInflater.from(context).inflate(R.layout.preview_circle_wheel_view, null);
        initWheel(view);
        addView(view);
    }

    public CircleWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        size = dpToPx(context, 160F);
        View view = LayoutInflater.from(context).inflate(R.layout.preview_circle_wheel_view, null);
        initWheel(view);
        addView(view);
    }

    public CircleWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        size = dpToPx(context, 160F);
        View view = LayoutInflater.from(context).inflate(R.layout.preview_circle_wheel_view, null);
        initWheel(view);
        addView(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initWheel(View view) {
        wheelImage = view.findViewById(R.id.iv_wheel);
        wheelImage.setLayoutParams(new RelativeLayout.LayoutParams((int) size, (int) size));
        radius = size / 2;
        // Returning true for every event is what keeps ACTION_UP or ACTION_CANCEL arriving after
        // ACTION_DOWN. The
        // listener is called without a null check, so setListener must run before the wheel can be
        // touched.
        wheelImage.setOnTouchListener((v, event) -> {
            float x = event.getX();
            float y = event.getY();
            // Direction is chosen once, from the down point in the image's own coordinates. Moves
            // are ignored, so sliding into another band does not change the direction.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                handleTouch(x, y);
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                wheelImage.setImageResource(onlyHorizontal ? R.drawable.wheel_none_1 : R.drawable.wheel_none);
                listener.onRelease();
            }
            return true;
        });
    }

    public void setListener(CircleWheelListener listener) {
        this.listener = listener;
    }

    /**
     * Repaints the neutral drawable at once, so the wheel shows the new mode before any touch. It
     * relies on initWheel having set wheelImage, which every constructor does.
     */
    public void setOnlyHorizontal(boolean onlyHorizontal) {
        this.onlyHorizontal = onlyHorizontal;
        wheelImage.setImageResource(onlyHorizontal ? R.drawable.wheel_none_1 : R.drawable.wheel_none);
    }

    private void handleTouch(float x, float y) {
        // Depth of each edge band. For example, at density 2 the size is 320px and radius is 160,
        // so rect = 160*11/21 ≈ 83.8. The up band is then x in (83.8, 236.2) and y in (0, 83.8).
        double rect = radius * 11 / 21;

        double upAndDownRectHeight = radius * 0 * (1 - Math.sqrt(2) / 2);
        double width = size;

        // 上
        if (x > rect && x < width - rect && y > 0 && y < rect + upAndDownRectHeight) {
            // In horizontal-only mode an up press still returns here. It changes no image and
            // fires no callback, and it never falls through to the other bands.
            if (!onlyHorizontal) {
                wheelImage.setImageResource(R.drawable.wheel_up);
                listener.onUp();
            }
            return;
        }

        // 左
        if (x > 0 && x < rect + upAndDownRectHeight && y > rect && y < width - rect) {
            wheelImage.setImageResource(onlyHorizontal ? R.drawable.wheel_left_1 : R.drawable.wheel_left);
            listener.onLeft();
            return;
        }

        // 下
        if (x > rect && x < width - rect && y > width - rect - upAndDownRectHeight && y < width) {
            if (!onlyHorizontal) {
                wheelImage.setImageResource(R.drawable.wheel_down);
                listener.onDown();
            }
            return;
        }

        // 右
        if (x > width - rect - upAndDownRectHeight && x < width && y > rect && y < width - rect) {
            wheelImage.setImageResource(onlyHorizontal ? R.drawable.wheel_right_1 : R.drawable.wheel_right);
            listener.onRight();
        }
    }

    /**
     * Adds 0.5 before truncating, so the result rounds to the nearest pixel. For example, 160dp at
     * density 1.5 gives 240.5, which becomes 240.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * onRelease also fires after a press that matched no band or hit an up or down band ignored in
     * horizontal-only mode. So a release can arrive without a preceding direction call.
     */
    public interface CircleWheelListener {
        void onUp();

        void onDown();

        void onLeft();

        void onRight();

        void onRelease();
    }

}
