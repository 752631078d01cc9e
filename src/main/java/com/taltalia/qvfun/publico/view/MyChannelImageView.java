/*
 * Renders a channel number onto a camera or CCTV icon and shows the result as this view's bitmap.
 * applyStyle chooses the icon pair, the text position ratios and the text size from the cctv and
 * land flags, then calls drawNumber. drawNumber decodes the normal or pressed icon, copies it to a
 * mutable bitmap, draws the number centred at the chosen position, and sets the bitmap. Each
 * setter and touch state change repeats this, so a new bitmap is decoded for every press and
 * release.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import account.constants.StyleableIds;

import com.thomson.athomesecurity.R;

public class MyChannelImageView extends AppCompatImageView {
    private int num;
    private int textSize;
    private int normalIcon = R.drawable.icon_item_cam;
    private int pressedIcon = R.drawable.icon_item_cam_press;
    private static final int[] normalColor = {255, 255, 255, 255};
    private static final int[] pressedColor = {255, 255, 255, 255};
    /**
     * This per-instance array is overwritten by applyStyle. Both ratios are multiplied by the
     * bitmap width, not by its height.
     */
    private double[] positionRatios = {0.68, 0.723};
    private boolean pressed;
    private boolean land;
    private boolean cctv;

    public MyChannelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.MyChannelImageView);
        // Attributes are read by index from the StyleableIds array; the number defaults to 1 and
        // both flags default to false.
        num = a.getInt(2, 1);
        land = a.getBoolean(1, false);
        cctv = a.getBoolean(0, false);
        a.recycle();
        applyStyle();
    }

    public MyChannelImageView(Context context, int num, boolean isLand, boolean isCCTVMode) {
        super(context);
        this.num = num;
        this.land = isLand;
        this.cctv = isCCTVMode;
        applyStyle();
    }

    private void drawNumber() {
        Paint paint = new Paint();
        Bitmap bm;
        if (pressed) {
            paint.setARGB(pressedColor[0], pressedColor[1],
                    pressedColor[2], pressedColor[3]);
            bm = BitmapFactory.decodeResource(this.getResources(), pressedIcon)
                    .copy(Bitmap.Config.ARGB_8888, true);
        } else {
            paint.setARGB(normalColor[0], normalColor[1],
                    normalColor[2], normalColor[3]);
            bm = BitmapFactory.decodeResource(this.getResources(), normalIcon)
                    .copy(Bitmap.Config.ARGB_8888, true);
        }
        Canvas canvas = new Canvas(bm);
        Log.d("position", "Width=" + bm.getWidth() + "High=" + bm.getHeight());
        // Text size is scaled against a 180-pixel-wide reference. A textSize of 33 on a
        // 360-pixel-wide icon gives 66 pixels.
        paint.setTextSize(textSize * (bm.getWidth() / 180.0F));
        double dx = bm.getWidth() * positionRatios[0];
        // Both coordinates come from the width. For a 200-pixel-wide portrait icon, x is 136 and y
        // is 144, because 144.6 is truncated by the int cast.
        double dy = bm.getWidth() * positionRatios[1];
        int x = (int) dx;
        int y = (int) dy;
        Log.d("position", "X=" + x + "Y=" + y);
        //文字居中
        paint.setTextAlign(Paint.Align.CENTER);
        // With CENTER alignment, x is the horizontal middle of the number, while y is its text
        // baseline.
        canvas.drawText(String.valueOf(num), x, y, paint);
        canvas.save();
        setImageBitmap(bm);
    }

    public void applyStyle() {
        // Landscape uses ratios 0.63 and 0.70 with text size 28, and portrait uses 0.68 and 0.723
        // with size 33. The cctv flag changes only the pair of icons.
        if (cctv) {
            if (land) {
                normalIcon = R.drawable.icon_item_cctv;
                pressedIcon = R.drawable.icon_item_cctv_press;
                positionRatios[0] = 0.63;
                positionRatios[1] = 0.70;
                textSize = 28;
            } else {
                normalIcon = R.drawable.icon_item_cctv;
                pressedIcon = R.drawable.icon_item_cctv_press;
                positionRatios[0] = 0.68;
                positionRatios[1] = 0.723;
                textSize = 33;
            }
        } else {
            if (land) {
                normalIcon = R.drawable.icon_item_cam;
                pressedIcon = R.drawable.icon_item_cam_press;
                positionRatios[0] = 0.63;
                positionRatios[1] = 0.70;
                textSize = 28;
            } else {
                normalIcon = R.drawable.icon_item_cam;
                pressedIcon = R.drawable.icon_item_cam_press;
                positionRatios[0] = 0.68;
                positionRatios[1] = 0.723;
                textSize = 33;
            }
        }
        drawNumber();
    }

    public void setNum(int num) {
        this.num = num;
        applyStyle();
    }

    public void setLand(boolean land) {
        this.land = land;
        applyStyle();
    }

    public void setCctv(boolean cctv) {
        this.cctv = cctv;
        applyStyle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                drawNumber();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                drawNumber();
                break;
        }
        // The base class still gets every event, so click listeners keep firing.
        return super.onTouchEvent(event);
    }

    public void setTouch(boolean b) {
        // Lets callers force the pressed or normal look without a touch; the look lasts until the
        // next touch event changes it.
        pressed = b;
        applyStyle();
    }
}
