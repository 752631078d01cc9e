/*
 * Draws a rounded outline around a TextView's content: each draw strokes a 2 dp line with 12 dp
 * corners just inside the view's bounds, then lets the TextView paint its text on top. The paint
 * and its horizontal gradient are built once, on the first draw, and reused afterwards.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import app.util.ScreenUtils2;

import com.thomson.athomesecurity.R;

/**
 * 带边框的渐变TextView
 */
public class StrokeView extends androidx.appcompat.widget.AppCompatTextView {
    private Paint paint;
    private Context context;

    public StrokeView(Context context) {
        super(context);
        this.context = context;
    }

    public StrokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public StrokeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();

        final float widthDp = ScreenUtils2.dpToPx(2);
        // The paint is built only on the first draw, so the gradient keeps the width measured
        // then; both of its ends read the same color resource.
        if (paint == null) {
            paint = new Paint();
            final @ColorInt int startColor = context.getResources().getColor(R.color.colorPrimary);
            final @ColorInt int endColor = context.getResources().getColor(R.color.colorPrimary);
            LinearGradient linearGradient = new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.MIRROR);
            paint.setShader(linearGradient);
            paint.setStrokeWidth(widthDp);
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setStyle(Paint.Style.STROKE);
        }
        // A stroke is centred on its path, so insetting by half its width keeps it inside the
        // view: if dpToPx(2) gives 6 pixels, p is 3 and the rectangle runs from (3,3) to (width-3,
        // height-3).
        float p = widthDp/2;

        canvas.drawRoundRect(new RectF(p,p,width-p, height-p), ScreenUtils2.dpToPx(12), ScreenUtils2.dpToPx(12), paint);

        super.onDraw(canvas);
    }
}
