/*
 * Draws evenly spaced step dots on a line, with a label under each and a larger thumb on the
 * current step, and turns a lifted touch into the nearest step. The label count from initData sets
 * the number of steps that setProgress, stepX and onDraw use. The thumb moves only when the
 * listener runs the callback it is handed, which calls setProgress.
 */
package com.taltalia.qvfun.publico.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.device.settings.presenter.MotionDetectionPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A sensitivity bar of a few fixed steps, each with a label under it. A tap or drag ending on a
 * step reports that step counted from 1; the thumb moves there when the caller runs the callback
 * it is handed (after the device took the value), or on the next setProgress.
 */
public class MotionDetectionSensitivitySeekbar extends View {

    public interface ResponseOnTouch {
        /**
         * @param position the touched step, 1 for the first
         * @param callback run it to move the thumb to that step
         */
        void onTouchResponse(int position, MotionDetectionPresenter.SensitivityCallback callback);
    }

    private final List<String> labels = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * May stay null; touches are then still taken, but the thumb never moves.
     */
    private ResponseOnTouch responseOnTouch;
    /** Thumb step, 0 for the first. */
    private int progress;

    public MotionDetectionSensitivitySeekbar(Context context) {
        this(context, null);
    }

    public MotionDetectionSensitivitySeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(2 * density);
        thumbPaint.setColor(0xFF2E8BEF);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void initData(List<String> data) {
        labels.clear();
        labels.addAll(data);
        // Keeps the thumb inside the new steps: progress 4 with three labels becomes 2, and with
        // no labels it becomes 0.
        progress = Math.min(progress, Math.max(0, labels.size() - 1));
        requestLayout();
        invalidate();
    }

    /** Puts the thumb on a step, 0 for the first. */
    public void setProgress(int progress) {
        // With no labels yet, only negatives are clamped, so a step set before initData is kept
        // and clamped there.
        if (labels.isEmpty()) {
            this.progress = Math.max(0, progress);
        } else {
            this.progress = Math.max(0, Math.min(progress, labels.size() - 1));
        }
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setResponseOnTouch(ResponseOnTouch responseOnTouch) {
        this.responseOnTouch = responseOnTouch;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The height is 48 dp plus padding, trimmed by resolveSize to an exact or at-most height
        // from the parent.
        int height = (int) (48 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float stepX(int step) {
        // Ends are inset by a quarter of the height, which at 48 dp equals the thumb's 12 dp
        // radius. For example, width 300, height 48, three labels and no padding give x values of
        // 12, 150 and 288.
        float left = getPaddingLeft() + getHeight() / 4f;
        float right = getWidth() - getPaddingRight() - getHeight() / 4f;
        if (labels.size() < 2) {
            return left;
        }
        return left + (right - left) * step / (labels.size() - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (labels.isEmpty()) {
            return;
        }
        float lineY = getHeight() / 3f;
        canvas.drawLine(stepX(0), lineY, stepX(labels.size() - 1), lineY, linePaint);
        // Step dots have a radius of twice the line width (4 dp), and the thumb three times that
        // (12 dp).
        float dot = linePaint.getStrokeWidth() * 2;
        for (int i = 0; i < labels.size(); i++) {
            canvas.drawCircle(stepX(i), lineY, dot, linePaint);
            canvas.drawText(labels.get(i), stepX(i), getHeight() - textPaint.descent(), textPaint);
        }
        canvas.drawCircle(stepX(progress), lineY, dot * 3, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || labels.isEmpty()) {
            return false;
        }
        // Only the lift acts; other actions are still consumed by returning true, so that the lift
        // reaches this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int nearest = 0;
            for (int i = 1; i < labels.size(); i++) {
                // The strict comparison keeps the lower step on a tie: with steps at 12 and 150, a
                // lift at 81 is 69 from each and picks step 0.
                if (Math.abs(event.getX() - stepX(i)) < Math.abs(event.getX() - stepX(nearest))) {
                    nearest = i;
                }
            }
            final int step = nearest;
            performClick();
            if (responseOnTouch != null) {
                responseOnTouch.onTouchResponse(step + 1, () -> setProgress(step));
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
