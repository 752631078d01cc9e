/*
 * Drives an ImageView's image matrix from touch. The view is switched to matrix scaling, and the
 * drawn matrix is the fit matrix (picture into the padded view) followed by the zoom-and-drag
 * matrix. update computes the fit and clears the zoom; it runs at construction and whenever the
 * view's bounds change, because the fit depends on the view size. Touch events go first to the
 * pinch detector, then to the gesture detector for taps and double-taps, then to the drag
 * handling. Every change ends in applyMatrix, which pushes the combined matrix to the view.
 */
package com.taltalia.qvfun.publico.widget.photoview;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch zoom, drag and double-tap zoom for an ImageView. The picture is first fitted by the scale
 * type given (FIT_CENTER by default); zoom and drag are applied on top of that fit.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    /**
     * Zoom limits relative to the fitted picture: 1 is the plain fit, and pinch and setScale keep
     * the zoom between MIN_SCALE and MAX_SCALE.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView imageView;
    /**
     * baseMatrix fits the picture into the view, suppMatrix holds the user's zoom and drag in view
     * coordinates, and drawMatrix is their product, rebuilt on each use.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused by getDisplayRect, so each call overwrites the rectangle returned by the previous
     * call.
     */
    private final RectF displayRect = new RectF();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;
    private float lastX;
    private float lastY;

    @SuppressLint("ClickableViewAccessibility")
    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // Matrix scale type is needed for setImageMatrix to take effect; the chosen fit is kept in
        // scaleType instead.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        // The listener is empty; this detector is kept only to deliver tap and double-tap events
        // to the double-tap listener.
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener());
        gestureDetector.setOnDoubleTapListener(new PhotoViewTapListener(this));
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float target = getScale() * factor;
                // Clamps the factor so the zoom lands exactly on the nearest limit: at scale 2.8 a
                // pinch factor of 1.2 would reach 3.36, so the factor becomes 3.0 / 2.8, about
                // 1.07.
                if (target < MIN_SCALE || target > MAX_SCALE) {
                    factor = Math.max(MIN_SCALE, Math.min(MAX_SCALE, target)) / getScale();
                }
                // Scaling around the pinch focus keeps the point under the fingers fixed on
                // screen.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        // The view may not be laid out yet; with zero size the fit stays identity until
        // onLayoutChange calls update again.
        update();
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // MATRIX is refused because this class owns the matrix itself; null is ignored.
        if (scaleType == null || scaleType == ImageView.ScaleType.MATRIX) {
            return;
        }
        this.scaleType = scaleType;
        update();
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public OnPhotoTapListener getOnPhotoTapListener() {
        return photoTapListener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    public OnViewTapListener getOnViewTapListener() {
        return viewTapListener;
    }

    public float getMinimumScale() {
        return MIN_SCALE;
    }

    public float getMediumScale() {
        return MID_SCALE;
    }

    public float getMaximumScale() {
        return MAX_SCALE;
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Reads the zoom from the zoom matrix alone, as the length of its first column, which is
        // the scale factor even if the matrix also held a rotation; the fit scale is not included.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    /**
     * Zooms to a scale around a point of the view; animate is accepted for callers of the
     * double-tap but the change is applied at once.
     */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        // Replaces the whole zoom matrix, so any drag offset is dropped; the focal point stays in
        // place because a scale around a point maps that point to itself.
        suppMatrix.setScale(scale, scale, focalX, focalY);
        applyMatrix();
    }

    /** Where the picture is drawn in the view, or null without a picture. */
    public RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    /** Fits the picture again, e.g. after a new picture was set; the zoom is reset. */
    public void update() {
        suppMatrix.reset();
        Drawable d = imageView.getDrawable();
        baseMatrix.reset();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // Without a picture, or with any zero size, the fit stays identity and the picture is
        // drawn unscaled at the top left.
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // FIT_XY stretches the picture to fill; every other scale type is fitted whole and
            // centered.
            baseMatrix.setRectToRect(src, dst, scaleType == ImageView.ScaleType.FIT_XY
                    ? Matrix.ScaleToFit.FILL : Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the zoom after the fit, so zoom and drag act in view coordinates.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private void applyMatrix() {
        imageView.setImageMatrix(getDrawMatrix());
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only real bound changes refit, because update also clears the user's zoom.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The pinch detector sees the event first so that isInProgress below reflects this event.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging works only while zoomed in and not pinching; at the plain fit, moves do
                // nothing.
                if (!scaleDetector.isInProgress() && getScale() > MIN_SCALE) {
                    suppMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                // The last point is updated on every move, even when not dragging, so a drag that
                // follows a pinch does not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // Always consumes the event, so the view's own touch and click handling never sees it.
        return true;
    }

    public interface OnPhotoTapListener {
        /** x and y are fractions (0 to 1) of the picture's width and height. */
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
