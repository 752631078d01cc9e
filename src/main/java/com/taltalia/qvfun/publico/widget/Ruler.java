package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.thomson.athomesecurity.R;

/**
 * A 24-hour bar. Each second of the day is stored in a flag array (86400 entries), filled runs are
 * drawn as rounded bars, and hourly ticks are drawn with a longer tick every 4 hours.
 */
public class Ruler extends View {
    private Paint linePaint;  // 线段的画笔
    private Paint textPaint;  // 文字的画笔
    private Paint progressPaint;  // 进度画笔
    private float shortTick;  // 短标记线的长度
    private float longTick;  // 长标记线的长度
    private int viewWidth;  // 尺子宽度
    private int viewHeight;  // 尺子高度
    private float hourWidth = 0;  // 一个小时的宽度
    private int cursor = 0;
    private Paint.FontMetrics fontMetrics;
    private boolean sizesReady = false;
    private Context context;

    private boolean[] segments = new boolean[24 * 60 * 60];
    private String text = "";

    public Ruler(Context context) {
        super(context);
        this.context = context;
        reset();
    }

    public Ruler(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        reset();
    }

    public Ruler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        reset();
    }

    // Sizes are read once, on the first draw.
    private void initSizes() {
        if (sizesReady) {
            return;
        }
        sizesReady = true;
        // Sizes are cached from the first draw, so the ruler does not adapt when it is resized
        // later.
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        // For example, a 480px wide view gives 20px per hour; a 120px high view gives 30px long
        // ticks and 15px short ticks.
        this.hourWidth = this.viewWidth / 24.f;
        this.longTick = this.viewHeight / 4f;
        this.shortTick = this.viewHeight / 8f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        initSizes();
        drawFrame(canvas);
        drawSegments(canvas);
        drawTicks(canvas);
        drawText(canvas);
        super.onDraw(canvas);
    }

    public void drawText(Canvas canvas) {
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setColor(context.getResources().getColor(R.color.ruler_txt));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(50);
            textPaint.setStrokeWidth(8);
            textPaint.setAntiAlias(true);
            fontMetrics = textPaint.getFontMetrics();
        }
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        // Centers the text vertically. The midpoint of the glyph box (bottom - top) is placed on
        // the view's center line.
        float baseLineY = viewHeight / 2f + (bottom - top) / 2 - bottom;//基线中间点的y轴计算公式
        canvas.drawText(text, viewWidth / 2f, baseLineY, textPaint);
    }

    private void drawTicks(Canvas canvas) {
        for (int hour = 1; hour <= 23; ++hour) {
            if (hour % 4 == 0) {
                // 绘制长标记线
                canvas.drawLine(hour * hourWidth, 0, hour * hourWidth, longTick, linePaint);
                canvas.drawLine(hour * hourWidth, viewHeight - longTick, hour * hourWidth, viewHeight, linePaint);
            } else {
                // 绘制短标记线
                canvas.drawLine(hour * hourWidth, 0, hour * hourWidth, shortTick, linePaint);
                canvas.drawLine(hour * hourWidth, viewHeight - shortTick, hour * hourWidth, viewHeight, linePaint);
            }
        }
    }

    public Ruler setText(String text) {
        this.text = text;
        return this;
    }

    public void refresh() {
        invalidate();
    }

    private void drawSegments(Canvas canvas) {
        cursor = 0;
        int length;
        // Each countRun call moves the cursor past one filled run. The run covers cursor-length to
        // cursor-1, and the loop stops once it returns 0.
        while ((length = countRun(-1)) > 0) {
            drawSegment(cursor - length, cursor - 1, canvas);
        }
    }

    /**
     * Set connected hours ruler, the ruler will be colored in {@linkplain R.color#colorPrimary} color from start to end
     *
     * @param start start time
     * @param end end time
     */
    public Ruler setRange(TimeOfDay start, TimeOfDay end) {
        // Invalid times are ignored. Start must not be after end, or nothing is filled. An end of
        // 24:00 gives 86400, which is exactly the array length.
        if (start.isValid() && end.isValid()) {
            fillSegments(start.toSeconds(), end.toSeconds(), true);
        }
        return this;
    }

    /**
     * Reset to default empty ruler
     * @return ruler
     */
    public Ruler reset() {
        // Also runs from the constructors, before any drawing, so a new ruler starts empty.
        fillSegments(0, segments.length, false);
        return this;
    }

    private void drawSegment(int start, int end, Canvas canvas) {
        if (progressPaint == null) {
            progressPaint = new Paint();
            progressPaint.setColor(context.getResources().getColor(R.color.colorPrimary));
            progressPaint.setAntiAlias(true);
            progressPaint.setDither(true);
            progressPaint.setStyle(Paint.Style.FILL);
        }
        // Maps seconds across the width with a 5px inset on each side. For example, with viewWidth
        // 490, second 43200 maps to 0.5*480+5 = 245.
        RectF rectProgress = new RectF(start * 1.f / 24 / 60 / 60 * (viewWidth - 10) + 5, 5,
                end * 1.f / 24 / 60 / 60 * (viewWidth - 10) + 5, viewHeight - 5);// 设置个新的长方形
        canvas.drawRoundRect(rectProgress, 20, 20, progressPaint);//第二个参数是x半径，第三个参数是y半径
    }

    private void drawFrame(Canvas canvas) {
        if (linePaint == null) {
            //设置画笔
            linePaint = new Paint();
            linePaint.setColor(context.getResources().getColor(R.color.ruler_line));
            linePaint.setAntiAlias(true);//设置画笔的锯齿效果
            linePaint.setDither(true);//设置是否使用抖动效果
            linePaint.setStrokeWidth(3);
            linePaint.setStyle(Paint.Style.STROKE);
        }
        RectF rectProgress = new RectF(0, 0, viewWidth, viewHeight);// 设置个新的长方形
        canvas.drawRoundRect(rectProgress, 20, 20, linePaint);//第二个参数是x半径，第三个参数是y半径
    }

    /**
     * 填充给定范围内每一秒的标记。
     *
     * @param start 开始秒数。
     * @param end 结束秒数（不含）。
     * @param value 新值。
     */
    private void fillSegments(int start, int end, boolean value) {
        for (int i = start; i < end; ++i) {
            segments[i] = value;
        }
    }

    /**
     * Skip unset seconds from the given position, or from the cursor when the position is negative,
     * then count the following run of set seconds. The cursor is moved to the position after the run.
     * @param pos position to start or -1 to start from cursor position
     * @return the length of the run, 0 when no set second is left.
     */
    private int countRun(int pos) {
        int index = pos < 0 ? cursor : pos;
        int count = 0;
        boolean counting = false;
        while (index < segments.length) {
            // Leading empty seconds are skipped; the first empty second after the run ends it.
            if (!segments[index]) {
                if (counting) {
                    break;
                }
            } else {
                ++count;
                counting = true;
            }
            ++index;
        }
        cursor = index;
        return count;
    }

    /**
     * Simple object storing time in hour 24h format.
     */
    public static class TimeOfDay {
        private boolean valid;
        private int hours;
        private int minutes;
        private int seconds;

        /**
         * Create time of day instance from "HH", "HH:MM" or "HH:MM:SS".
         * @param text time separated by ':'
         */
        public TimeOfDay(String text) {
            String[] parts = text.split(":");
            if (parts.length > 0) {
                // Parsing throws NumberFormatException on text that is not a number.
                hours = Integer.parseInt(parts[0]);
            }
            if (parts.length > 1) {
                minutes = Integer.parseInt(parts[1]);
            }
            if (parts.length > 2) {
                seconds = Integer.parseInt(parts[2]);
            }
            validate();
        }

        private void validate() {
            if (hours < 0 || hours > 24) {
                valid = false;
                return;
            }
            if (minutes < 0 || minutes > 59) {
                valid = false;
                return;
            }
            if (seconds < 0 || seconds > 59) {
                valid = false;
                return;
            }
            // 24 is allowed only as 24:00:00 (end of day). Something like 24:30 wraps to 00:30.
            if (hours == 24 && (minutes > 0 || seconds > 0)) {
                hours = 0;
            }
            valid = true;
        }

        public boolean isValid() {
            return valid;
        }

        public int toSeconds() {
            return hours * 60 * 60 + minutes * 60 + seconds;
        }
    }
}
