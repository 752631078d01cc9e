package com.taltalia.qvfun.publico.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import app.device.util.ActivityTracker;

import com.taltalia.publico.entity.QvDeviceOsdInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Draws a picture's OSD (the channel name at the top left and, when known, the time at the top
 * right) onto a copy of it, the way the live view shows them.
 */
public class OsdRenderer {

    public static Bitmap render(Bitmap source, QvDeviceOsdInfo osd) {
        if (source == null || osd == null) {
            // With nothing to draw, the source itself comes back, not a copy.
            return source;
        }
        Context context = ActivityTracker.getInstance();
        // A Canvas needs a mutable bitmap; drawing on the copy leaves the source unchanged.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // the text is scaled to the picture as it is to a full-width live view
        osd.setBase(result.getWidth() / (double) Math.max(1, context.getResources().getDisplayMetrics().widthPixels));
        TextView channel = new TextView(context);
        osd.applyChannel(channel);
        draw(canvas, channel, false);
        // A time of 0 or less means unknown, so only the channel is drawn.
        if (osd.getTime() > 0) {
            TextView time = new TextView(context);
            osd.applyTime(time);
            time.setText(new SimpleDateFormat(osd.getTimeFormat(), Locale.ENGLISH).format(new Date(osd.getTime())));
            draw(canvas, time, true);
        }
        return result;
    }

    private static void draw(Canvas canvas, TextView view, boolean right) {
        if (view.getVisibility() != View.VISIBLE || view.getText().length() == 0) {
            return;
        }
        view.setTextColor(0xFFFFFFFF);
        // AT_MOST keeps the text within the picture's size.
        view.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // save/restore keeps the translate from moving later draws.
        canvas.save();
        canvas.translate(right ? canvas.getWidth() - view.getMeasuredWidth() : 0, 0);
        view.draw(canvas);
        canvas.restore();
    }
}
