// Replacement for WheelView (com.wx.wheelview, not served by any registry here): a wheel of items
// (not looping) showing wheelSize rows, the selected one in the middle. The user drags it; when the
// finger lifts, or a row above or below the middle is tapped, it settles on an item. Every change of
// the selection, by the user or by setSelection, is told to the listener with the item.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain View that draws each row as text from the adapter; the library's wheel is a ListView
 * whose rows are views from its adapter.
 */
public class WheelView<T> extends View {

    public enum Skin {
        Common, Holo, None
    }

    /**
     * Colours and text size of a wheel; -1 leaves the default.
     */
    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        /**
         * In sp.
         */
        public int textSize = -1;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private static final int DEFAULT_TEXT_SIZE = 16;
    private static final float LINE_SPACING = 2.5f;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<T> data = new ArrayList<>();
    private BaseWheelAdapter<T> adapter;
    private OnWheelItemSelectedListener<T> listener;
    private Skin skin = Skin.None;
    private int wheelSize = 3;
    private int currentPosition;
    private float itemHeight;
    private float scrollOffset;
    private float lastY;
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xff999999);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(0xff000000);
        linePaint.setColor(0xffdddddd);
        applyTextSize(DEFAULT_TEXT_SIZE);
        adapter = new ArrayWheelAdapter<>(context);
    }

    private void applyTextSize(int sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        textPaint.setTextSize(px);
        selectedPaint.setTextSize(px);
        itemHeight = px * LINE_SPACING;
    }

    public void setStyle(WheelViewStyle style) {
        if (style.backgroundColor != -1) {
            setBackgroundColor(style.backgroundColor);
        }
        if (style.textColor != -1) {
            textPaint.setColor(style.textColor);
        }
        if (style.selectedTextColor != -1) {
            selectedPaint.setColor(style.selectedTextColor);
        }
        if (style.textSize != -1) {
            applyTextSize(style.textSize);
        }
        requestLayout();
        invalidate();
    }

    /**
     * Holo draws lines above and below the selected row; the other skins draw none.
     */
    public void setSkin(Skin skin) {
        // Common draws the same as None here; the library's Common skin paints its own background
        // and a frame around the selected row.
        this.skin = skin;
        invalidate();
    }

    /**
     * The number of rows shown, odd.
     */
    public void setWheelSize(int wheelSize) {
        // An even size is raised to the next odd one here, where the library throws an exception.
        this.wheelSize = wheelSize % 2 == 0 ? wheelSize + 1 : wheelSize;
        requestLayout();
    }

    public void setWheelData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        if (currentPosition >= data.size()) {
            currentPosition = Math.max(0, data.size() - 1);
        }
        invalidate();
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Selects the item; positions outside the data are ignored.
     */
    public void setSelection(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        select(position);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * The selected item, or null when there are none.
     */
    public T getSelectionItem() {
        return data.isEmpty() ? null : data.get(currentPosition);
    }

    /**
     * The height of one row in px.
     */
    public int getMItemH() {
        return (int) itemHeight;
    }

    private void select(int position) {
        currentPosition = position;
        scrollOffset = 0;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(position, data.get(position));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * wheelSize);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        if (skin == Skin.Holo) {
            float top = centerY - itemHeight / 2;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
        }
        int half = wheelSize / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentPosition + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollOffset;
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 && isEnabled() ? selectedPaint : textPaint;
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(adapter.getItemText(data.get(index)).toString(), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            // The wheel jumps to the new position with no fling or animation, unlike the library's
            // scrolling list.
            case MotionEvent.ACTION_UP:
                int steps;
                if (Math.abs(event.getY() - downY) < itemHeight / 4) {
                    steps = Math.round((getHeight() / 2f - event.getY()) / itemHeight);
                } else {
                    steps = Math.round(scrollOffset / itemHeight);
                }
                int position = Math.max(0, Math.min(data.size() - 1, currentPosition - steps));
                if (position != currentPosition) {
                    select(position);
                } else {
                    scrollOffset = 0;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                scrollOffset = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
