/*
 * Draws outlined text by painting its own text and then drawing a second, internal TextView over
 * it. That view's paint is set to a one-pixel black stroke. The internal view is kept in step
 * through layout bounds, measure specs, layout params, text size, and text copied during
 * measuring. loadFont starts loading a bold font from assets only on its first call, on an IO
 * thread. On the main thread the font is then applied to both views and this view is made visible.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.taltalia.qvfun.publico.base.BaseObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 *<p>ＴＩＴＬＥ:支持描边字体的TextView</p>
 */
public class MyStrokeTextView extends AppCompatTextView {

    private boolean loaded = false;
    private TextView view;
    private Context context;
    private Typeface typeface;

    public MyStrokeTextView(Context context) {
        super(context);
        this.context = context;
        view = new TextView(context);
    }

    public MyStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = new TextView(context, attrs);
    }

    public MyStrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        view = new TextView(context, attrs, defStyle);
    }

    public void loadFont() {
        // Later calls only make the view visible again, and only once the font has loaded. While
        // loading is still running, they do nothing.
        if (loaded) {
            if (this.typeface != null) {
                this.setVisibility(VISIBLE);
            }
        } else {
            loaded = true;
            // Font padding is removed from both views so the outline lines up with the filled
            // text.
            this.setIncludeFontPadding(false);
            view.setIncludeFontPadding(false);
            TextPaint tp1 = view.getPaint();
            tp1.setStrokeWidth(1);
            tp1.setStyle(Paint.Style.STROKE);
            view.setTextColor(Color.parseColor("#000000"));
            // Gravity is copied once, here; later gravity changes on this view do not reach the
            // outline view.
            view.setGravity(this.getGravity());

            Observable.create((ObservableOnSubscribe<Typeface>) emitter -> {
                // Runs on an IO scheduler, so the typeface field is written off the main thread.
                Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/SourceHanSans-Bold.otf");
                MyStrokeTextView.this.typeface = typeface;
                emitter.onNext(MyStrokeTextView.this.typeface);
                emitter.onComplete();
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Typeface>() {
                        @Override
                        public void onNext(Typeface typeface) {
                            // observeOn puts this on the main thread, where the view and its
                            // typeface may be changed.
                            MyStrokeTextView.this.setTypeface(typeface);
                            view.setTypeface(typeface);
                            MyStrokeTextView.this.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the base text, so the stroke sits on top of the fill.
        view.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Gives the outline view the same size as this view, so its gravity places the text at the
        // same spot.
        view.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence sb = view.getText();
        // Text is copied only when it differs. postInvalidate then schedules a redraw so the
        // outline shows the new text.
        if (sb == null || !sb.equals(this.getText())) {
            view.setText(this.getText());
            postInvalidate();
        }
        // Measured with the same specs as this view, so both views wrap text at the same width.
        view.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        view.setLayoutParams(params);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // Keeps the outline view the same text size as the fill; other text attributes are not
        // forwarded.
        view.setTextSize(size);
    }

}
