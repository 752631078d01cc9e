/*
 * Stand-in for the camera maker's render view (com.taltalia.qvplayer.view.MyGLSurfaceView), not the
 * maker's code. The maker's view renders decoded video with OpenGL; this one is still a GLSurfaceView
 * (the app handles it as one) but draws the frame the stand-in player hands it with a Canvas, so the
 * picture shows in the view hierarchy (and in screenshots). Show mode 0 fills the view, 1 keeps the
 * frame's aspect ratio. Touch: a double tap and a down are reported to the OnSurfaceTouchEvent; with
 * zoom enabled, a pinch zooms the picture.
 */
package com.taltalia.qvplayer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

public class MyGLSurfaceView extends GLSurfaceView {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private volatile Bitmap frame;
    private int showMode = 0;
    private boolean zoomEnabled = true;
    private boolean touchAble = true;
    private float zoom = 1f;
    private OnSurfaceTouchEvent touchEvent;
    private OnViewSizeChangeListener sizeChangeListener;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public MyGLSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public MyGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (touchEvent != null) {
                    touchEvent.onDown();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (touchEvent != null) {
                    touchEvent.onDoubleTap();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!zoomEnabled) {
                    return false;
                }
                zoom = Math.max(1f, Math.min(4f, zoom * detector.getScaleFactor()));
                invalidate();
                return true;
            }
        });
    }

    // ------------------------------------------------------------------ what the player calls

    /** Shows a frame (any thread). */
    public void showFrame(Bitmap bitmap) {
        frame = bitmap;
        postInvalidate();
    }

    /** The frame on show, or null. */
    public Bitmap getFrame() {
        return frame;
    }

    /** Clears the picture (any thread). */
    public void clear() {
        frame = null;
        zoom = 1f;
        postInvalidate();
    }

    // ------------------------------------------------------------------ what the app calls

    public void setShowMode(int mode) {
        showMode = mode;
        invalidate();
    }

    public int getShowMode() {
        return showMode;
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
        if (!enabled && zoom != 1f) {
            zoom = 1f;
            invalidate();
        }
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }

    public boolean isTouchAble() {
        return touchAble;
    }

    /** Fits the view to its parent again (after a zoom made it larger). */
    public void setParentParams() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(lp);
        }
        zoom = 1f;
        invalidate();
    }

    public void setOnSurfaceTouchEvent(OnSurfaceTouchEvent event) {
        touchEvent = event;
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
        sizeChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchAble) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangeListener != null) {
            sizeChangeListener.onChange(w, h);
        }
    }

    // ------------------------------------------------------------------ drawing

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        drawFrame(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // drawn in draw(), after the surface view has cleared its area
    }

    private void drawFrame(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        canvas.drawColor(Color.BLACK);
        Bitmap b = frame;
        if (b == null || b.isRecycled()) {
            return;
        }
        RectF dst;
        if (showMode == 1) {
            float scale = Math.min(w / (float) b.getWidth(), h / (float) b.getHeight());
            float dw = b.getWidth() * scale;
            float dh = b.getHeight() * scale;
            dst = new RectF((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2);
        } else {
            dst = new RectF(0, 0, w, h);
        }
        canvas.save();
        canvas.scale(zoom, zoom, w / 2f, h / 2f);
        canvas.drawBitmap(b, null, dst, paint);
        canvas.restore();
    }

    // ------------------------------------------------------------------ no GL renderer here

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // nothing renders into the surface: the frame is drawn with the view
    }

    /**
     * surfaceChanged and the callbacks below do nothing here, while GLSurfaceView's own hand the
     * surface to its rendering thread.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {
    }

    /**
     * Reports the redraw done at once, where GLSurfaceView waits for its rendering thread to draw
     * a frame.
     */
    @Override
    public void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable finishDrawing) {
        finishDrawing.run();
    }

    /**
     * onResume and onPause do nothing here, while GLSurfaceView's own resume and pause its
     * rendering thread.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    public interface OnSurfaceTouchEvent {
        void onDoubleTap();

        void onDown();
    }

    public interface OnViewSizeChangeListener {
        void onChange(int width, int height);
    }
}
