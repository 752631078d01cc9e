/*
 * Turns double taps into stepped zoom and single taps into photo or view tap callbacks, reading
 * scales, the display rect and listeners from the attacher. A null attacher makes both handlers do
 * nothing and return false; setAttacher can swap or clear it later.
 */
package com.taltalia.qvfun.publico.widget.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoViewTapListener implements GestureDetector.OnDoubleTapListener {
    private PhotoViewAttacher attacher;

    public PhotoViewTapListener(PhotoViewAttacher attacher) {
        this.setAttacher(attacher);
    }

    public void setAttacher(PhotoViewAttacher attacher) {
        this.attacher = attacher;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        if (this.attacher == null) {
            return false;
        } else {
            try {
                float scale = this.attacher.getScale();
                float x = ev.getX();
                float y = ev.getY();
                // Cycles the zoom around the tap point; e.g. with minimum 1, medium 2, maximum 3:
                // scale 1 goes to 2, 2 goes to 3, and 3 returns to 1.
                if (scale < this.attacher.getMediumScale()) {
                    this.attacher.setScale(this.attacher.getMediumScale(), x, y, true);
                } else if (scale >= this.attacher.getMediumScale() && scale < this.attacher.getMaximumScale()) {
                    this.attacher.setScale(this.attacher.getMaximumScale(), x, y, true);
                } else {
                    this.attacher.setScale(this.attacher.getMinimumScale(), x, y, true);
                }
            } catch (ArrayIndexOutOfBoundsException ignored) {
                // 缩放失败时忽略
            }

            // True even when scaling threw, so the double tap still counts as consumed.
            return true;
        }
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent ev) {
        if (this.attacher == null) {
            return false;
        } else {
            ImageView imageView = this.attacher.getImageView();
            if (this.attacher.getOnPhotoTapListener() != null) {
                RectF displayRect = this.attacher.getDisplayRect();
                if (null != displayRect) {
                    float x = ev.getX(), y = ev.getY();
                    if (displayRect.contains(x, y)) {
                        // Gives the position as a fraction of the shown image, e.g. x 150 in a
                        // rect starting at 100 with width 200 gives 0.25.
                        float xResult = (x - displayRect.left) / displayRect.width();
                        float yResult = (y - displayRect.top) / displayRect.height();
                        this.attacher.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
                        // A hit on the photo returns here, so the view tap listener is skipped.
                        return true;
                    }
                }
            }

            if (this.attacher.getOnViewTapListener() != null) {
                // Reached when there is no photo listener, no display rect, or the tap falls
                // outside the image; coordinates stay in view pixels.
                this.attacher.getOnViewTapListener().onViewTap(imageView, ev.getX(), ev.getY());
            }

            return false;
        }
    }
}
